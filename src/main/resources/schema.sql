create table if not exists socket_message (
	id varchar(64) primary key,
	type varchar(64),
	body clob,
	expand clob,
	from_user_id varchar(64),
	to_user_id varchar(64),
	read boolean default false,
	create_time timestamp
);
create table if not exists socket_file (
	id varchar(64) primary key,
	link varchar(1024),
	name varchar(512),
	owner_id varchar(64),
	path varchar(1024),
	storage_id varchar(64),
	storage_mode varchar(64),
	type varchar(64),
	to_user_id varchar(64),
	downloaded boolean default false,
	create_time timestamp
);
