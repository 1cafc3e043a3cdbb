package com.lc.ibps.socket.provider;

import com.lc.ibps.base.core.util.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

/**
 * One table of pushed rows, one row per receiver, with a flag (read / downloaded): storing, reading,
 * paging (newest first) and flagging its rows.
 */
public class SocketTable<P, V extends P> {
	private final JdbcTemplate jdbcTemplate;
	private final SimpleJdbcInsert insert;
	private final String table;
	private final String flag;
	private final Class<P> poClass;
	private final Class<V> voClass;

	public SocketTable(JdbcTemplate jdbcTemplate, String table, String flag, Class<P> poClass, Class<V> voClass) {
		this.jdbcTemplate = jdbcTemplate;
		// Bean properties are matched to columns camelCase to snake_case, so toUserId maps to
		// to_user_id.
		this.insert = new SimpleJdbcInsert(jdbcTemplate).withTableName(table);
		this.table = table;
		this.flag = flag;
		this.poClass = poClass;
		this.voClass = voClass;
	}

	/** Stores the row for one receiver: a new id, that receiver, flag not set, created now. */
	public P insert(P row, String toUserId) {
		// The given row is changed in place and returned, not copied.
		BeanWrapper bean = new BeanWrapperImpl(row);
		bean.setPropertyValue("id", UUID.randomUUID().toString());
		bean.setPropertyValue("toUserId", toUserId);
		// flag is used as a property name here and as a column name in SQL, so the two must be
		// spelled the same.
		bean.setPropertyValue(flag, false);
		bean.setPropertyValue("createTime", new Date());
		insert.execute(new BeanPropertySqlParameterSource(row));
		return row;
	}

	/** The first row whose column holds the value, null where none does. */
	public P first(String column, String value) {
		// column goes into the SQL as text and only the value is bound, so callers pass fixed
		// column names.
		List<P> rows = jdbcTemplate.query("select * from " + table + " where " + column + " = ?",
				new BeanPropertyRowMapper<>(poClass), value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public APIResult<P> get(String id) {
		return APIResult.ok(first("id", id));
	}

	public APIResult<Void> remove(String[] ids) {
		// This runs one statement per id. An empty array does nothing and still answers ok.
		return update("delete from " + table, ids);
	}

	/** Sets the flag of those rows. */
	public APIResult<Void> mark(String... ids) {
		return update("update " + table + " set " + flag + " = true", ids);
	}

	private APIResult<Void> update(String sql, String[] ids) {
		for (String id : ids) {
			jdbcTemplate.update(sql + " where id = ?", id);
		}
		return APIResult.ok(null);
	}

	public APIResult<APIPageList<P>> query(APIRequest request) {
		// "1 = 1" lets page always add a where clause.
		return page(poClass, request, "1 = 1");
	}

	/** The rows whose column holds the current user. */
	public APIResult<APIPageList<P>> queryMy(String column, APIRequest request) {
		return page(poClass, request, column + " = ?", ContextUtil.getCurrentUserId());
	}

	/** The current user's received rows whose flag is not set. */
	public APIResult<APIPageList<V>> queryMyUnreadReceive(APIRequest request) {
		return page(voClass, request, "to_user_id = ? and " + flag + " = false", ContextUtil.getCurrentUserId());
	}

	/**
	 * pageNo 3 with limit 10 gives offset 20, so rows 21 to 30, newest first. The total counts
	 * every matching row, not just this page. The where arguments come first, then limit, then
	 * offset, in the order of the placeholders.
	 */
	private <T> APIResult<APIPageList<T>> page(Class<T> type, APIRequest request, String where, Object... args) {
		String from = " from " + table + " where " + where;
		Long total = jdbcTemplate.queryForObject("select count(*)" + from, Long.class, args);
		Object[] paged = Stream.concat(Arrays.stream(args),
				Stream.of(request.getLimit(), (request.getPageNo() - 1) * request.getLimit())).toArray();
		List<T> rows = jdbcTemplate.query("select *" + from + " order by create_time desc limit ? offset ?",
				new BeanPropertyRowMapper<>(type), paged);
		return APIResult.ok(new APIPageList<>(rows, request.getPageNo(), request.getLimit(), total));
	}
}
