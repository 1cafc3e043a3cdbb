/*
 * Runs the whole application on a random port over an in-memory H2 database and drives it through
 * REST calls and real WebSocket clients. The helpers call paths under /socket/ and put the acting
 * user in the X-User-Id header, which ContextUtil reads as the current user; get and page unwrap
 * the data field. Each test instance gets fresh random user ids, so rows and tokens left by other
 * tests sharing the context don't disturb the per-user counts. Pages are asked for with an empty
 * body, so the defaults pageNo 1 and limit 10 apply.
 */
package com.lc.ibps.socket;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.socket.utils.SocketMessageUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/**
 * The fixed download address lets the file test write out its expected URL.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
		properties = {"spring.datasource.url=jdbc:h2:mem:socket", "socket.file.download-address=http://files"})
class SocketApplicationTests {
	@Autowired
	TestRestTemplate rest;
	@LocalServerPort
	int port;
	String userA = UUID.randomUUID().toString(), userB = UUID.randomUUID().toString();

	JsonNode call(HttpMethod method, String path, Object body, String userId) {
		HttpHeaders headers = new HttpHeaders();
		headers.set("X-User-Id", userId);
		return rest.exchange("/socket/" + path, method, new HttpEntity<>(body, headers), JsonNode.class).getBody();
	}

	JsonNode get(String path) {
		return call(HttpMethod.GET, path, null, null).get("data");
	}

	JsonNode post(String path, Object body) {
		return call(HttpMethod.POST, path, body, null);
	}

	JsonNode page(String path, String userId) {
		return call(HttpMethod.POST, path, Map.of(), userId).get("data");
	}

	long total(String path, String userId) {
		// totalCount counts every matching row, not only the ones on the page.
		return page(path, userId).get("totalCount").asLong();
	}

	String token(String userId) {
		return get("push/getToken?userId=" + userId).asText();
	}

	static Map<String, String> message(String body) {
		// type and body meet the NotBlank rules; the sender id keeps these rows out of any test
		// user's sent list.
		return Map.of("type", "notice", "body", body, "fromUserId", "sender");
	}

	static Map<String, String> file(String link) {
		return Map.of("name", "report.pdf", "link", link, "storageId", "s-" + link);
	}

	/** A WebSocket client on that token: its queue gets each text received, then "closed". */
	BlockingQueue<String> connect(String token) throws Exception {
		BlockingQueue<String> inbox = new LinkedBlockingQueue<>();
		new StandardWebSocketClient().doHandshake(new TextWebSocketHandler() {
			protected void handleTextMessage(WebSocketSession session, TextMessage message) {
				inbox.add(message.getPayload());
			}

			public void afterConnectionClosed(WebSocketSession session, CloseStatus status) {
				inbox.add("closed");
			}
		}, "ws://localhost:" + port + "/ws/" + token).get();
		// The pause gives the server time to record the session in afterConnectionEstablished, so
		// the first push does not miss this client, and lets a refused connection's close arrive.
		Thread.sleep(300);
		return inbox;
	}

	@Test
	void enabledAndLocalUrl() {
		// Expects socket.enabled to resolve to true in the application's configuration.
		assertTrue(get("enabled").asBoolean());
		String local = "ws://localhost:" + port + "/ws";
		assertEquals(local, get("ws/url/local").asText());
		// With no socket.ws.urls set, the list falls back to the single local URL.
		assertEquals("[\"" + local + "\"]", get("ws/urls").toString());
	}

	// Its own properties and database name start a separate context with two configured URLs.
	@Nested
	@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
			properties = {"spring.datasource.url=jdbc:h2:mem:urls", "socket.ws.urls=ws://one/ws,ws://two/ws"})
	class ConfiguredUrls {
		@Autowired
		TestRestTemplate configured;

		@Test
		void wsUrlsAreTheConfiguredList() {
			// The comma-separated property arrives as a two-element list in the same order.
			assertEquals(List.of("ws://one/ws", "ws://two/ws"), configured.getForObject("/socket/ws/urls", APIResult.class).getData());
		}
	}

	@Test
	void tokensOpenAndCloseSessions() throws Exception {
		String token = token(userA);
		// One user keeps the same token across calls; a different user gets a different one.
		assertEquals(token, token(userA));
		assertNotEquals(token, token(userB));
		BlockingQueue<String> inbox = connect(token);
		// Removing the token must close the open session, which the client reports as "closed".
		post("push/removeToken?userId=" + userA, null);
		assertEquals("closed", inbox.poll(5, SECONDS));
		// A new connection with the removed token is refused and closed at once.
		assertEquals("closed", connect(token).poll(5, SECONDS));
	}

	@Test
	void pushToSomeUsers() throws Exception {
		BlockingQueue<String> inbox = connect(token(userA));
		post("push/pushSomebodiesMessage", Map.of("toUserIds", List.of(userA, userB), "message", message("hi")));
		// Only userA has a session, so one text arrives; userB's copy is only stored.
		JsonNode sent = new ObjectMapper().readTree(inbox.poll(5, SECONDS));
		assertEquals(userA + "hi", sent.get("toUserId").asText() + sent.get("body").asText());
		assertEquals(1, total("message/query/my/receive", userB));
		post("push/pushSomebodiesMessages", Map.of("toUserIds", List.of(userA, userB), "messages", List.of(message("x"), message("y"))));
		post("push/pushSomebodyMessages?toUserId=" + userB, List.of(message("x"), message("y")));
		// userB: 1 + 2 from the two-message push to both + 2 direct = 5; userA: 1 + 2 = 3.
		assertEquals(5, total("message/query/my/receive", userB));
		assertEquals(3, total("message/query/my/receive", userA));
	}

	@Test
	void pushToEverybodyReachesTokenHoldersOnly() {
		// Only userA of the two holds a token, so userA gets 1 + 2 = 3 rows and userB none.
		token(userA);
		post("push/pushEverybodyMessage", message("all"));
		post("push/pushEverybodyMessages", List.of(message("x"), message("y")));
		assertEquals(3, total("message/query/my/receive", userA));
		assertEquals(0, total("message/query/my/receive", userB));
	}

	@Test
	void validationFailuresAnswerTheirMessageText() {
		// Each case pairs a response with the text expected after state 400; the first six come
		// from validation, the last from download finding no row.
		Object[][] cases = {{call(HttpMethod.GET, "push/getToken?userId= ", null, null), "userId must not be blank"},
				{post("push/pushSomebodiesMessage", Map.of("toUserIds", List.of(), "message", message("hi"))), "toUserIds must not be empty"},
				{post("push/pushSomebodyMessages?toUserId=u", List.of(message(" "))), "message body must not be blank"},
				{post("message/remove?ids=", null), "ids must not be empty"},
				{post("message/query", Map.of("pageNo", 0)), "must be greater than or equal to 1"},
				{post("file/download?link=", null), "link must not be blank"},
				{post("file/download?link=nowhere", null), "No pushed file has the link nowhere"}};
		for (Object[] c : cases) {
			// state is compared through its JSON text, so 400 prints as 400.
			assertEquals("400 " + c[1], ((JsonNode) c[0]).get("state") + " " + ((JsonNode) c[0]).get("message").asText());
		}
	}

	@Test
	void messagesGetQueryAndRemove() {
		post("push/pushSomebodyMessages?toUserId=" + userA, List.of(message("x"), message("y")));
		// message/query has no user filter; limit 1 returns one row, the newest, which the test
		// expects to be y, the last row it stored.
		JsonNode all = call(HttpMethod.POST, "message/query", Map.of("limit", 1), null).get("data");
		assertEquals(1, all.get("rows").size());
		String id = all.at("/rows/0/id").asText();
		assertEquals("y", get("message/get?id=" + id).get("body").asText());
		post("message/remove?ids=" + id, null);
		// get answers null data for an id with no row.
		assertTrue(get("message/get?id=" + id).isNull());
		// The total drops by one against the count taken before removal.
		assertEquals(all.get("totalCount").asLong() - 1, total("message/query", null));
	}

	@Test
	void myMessagesAndMarkRead() {
		post("push/pushSomebodiesMessages", Map.of("toUserIds", List.of(userB), "messages", List.of(message("x"), message("y"), message("z"))));
		// Sent by userB to userA, so it is userB's only sent row.
		post("push/pushSomebodyMessages?toUserId=" + userA, List.of(Map.of("type", "t", "body", "from b", "fromUserId", userB)));
		assertEquals("from b", page("message/query/my/send", userB).at("/rows/0/body").asText());
		assertEquals(1, total("message/query/my/send", userB));
		// All three of userB's received rows are still unread here.
		JsonNode unread = page("message/query/my/unread/receive", userB);
		assertEquals(3, unread.get("totalCount").asLong());
		post("message/markRead?messageId=" + unread.at("/rows/0/id").asText(), null);
		// Repeated ids parameters form the array markReads takes.
		post("message/markReads?ids=" + unread.at("/rows/1/id").asText() + "&ids=" + unread.at("/rows/2/id").asText(), null);
		assertEquals(0, total("message/query/my/unread/receive", userB));
		// Marked rows are no longer unread but still count as received.
		assertEquals(3, total("message/query/my/receive", userB));
	}

	@Test
	void filesPushedQueriedMarkedAndDownloaded() {
		// A direct push needs no token; only the everybody push below needs userA to hold one.
		post("push/pushSomebodyFiles?toUserId=" + userA, List.of(file(userA + "1"), file(userA + "2")));
		token(userA);
		post("push/pushEverybodyFiles", List.of(file(userA + "3")));
		assertEquals(3, total("file/query/my/receive", userA));
		JsonNode unread = page("file/query/my/unread/receive", userA);
		// The page is newest first, so the test expects file 3, then 2, then 1.
		assertEquals(userA + "3", unread.at("/rows/0/link").asText());
		post("file/markDownloaded?fileId=" + unread.at("/rows/0/id").asText(), null);
		post("file/markDownloadeds?ids=" + unread.at("/rows/1/id").asText(), null);
		// Marking two of the three as downloaded leaves one unread.
		assertEquals(1, total("file/query/my/unread/receive", userA));
		assertEquals("http://files/s-" + userA + "2", post("file/download?link=" + userA + "2", null).get("data").asText());
		String id = unread.at("/rows/2/id").asText();
		assertEquals(userA + "1", get("file/get?id=" + id).get("link").asText());
		long total = total("file/query", null);
		post("file/remove?ids=" + id, null);
		assertEquals(total - 1, total("file/query", null));
	}

	@Test
	void socketMessageUtilStoresAndSendsInProcess() throws Exception {
		BlockingQueue<String> inbox = connect(token(userA));
		// Calls the utility directly rather than over REST and expects its message and file to be
		// stored and sent to userA's session.
		SocketMessageUtil.pushSomebodiesMessage(List.of(userA), "sender", "notice", "hello", "Title", "info", "top", 3000);
		SocketMessageUtil.pushSomebodyFiles(userA, "util-" + userA, "a.txt", "o", "/a", "s", "local", "txt");
		JsonNode sent = new ObjectMapper().readTree(inbox.poll(5, SECONDS));
		// expand arrives as a JSON string inside the message JSON, so it is parsed a second time
		// to read the title.
		assertEquals("Title", new ObjectMapper().readTree(sent.get("expand").asText()).get("title").asText());
		// The second text is the file, recognized by its link.
		assertTrue(inbox.poll(5, SECONDS).contains("util-" + userA));
		assertEquals(1, total("file/query/my/receive", userA));
	}
}
