-- MDR database (spring-mdr.xml runs this at start): one table per report kind, each with the
-- device columns of MdrPublic, and log_record for the gateway's call-log records.

CREATE TABLE IF NOT EXISTS log_startup (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    osmodel VARCHAR,
    ostype VARCHAR,
    osversion VARCHAR,
    version_no VARCHAR,
    udid VARCHAR,
    ipaddress VARCHAR,
    bundle_id VARCHAR,
    account VARCHAR,
    log_date TIMESTAMP,
    create_datetime TIMESTAMP,
    ipaddr_parsed BOOLEAN
);

CREATE TABLE IF NOT EXISTS log_keep_alive (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    osmodel VARCHAR,
    ostype VARCHAR,
    osversion VARCHAR,
    version_no VARCHAR,
    udid VARCHAR,
    ipaddress VARCHAR,
    bundle_id VARCHAR,
    account VARCHAR,
    log_date TIMESTAMP,
    create_datetime TIMESTAMP,
    ipaddr_parsed BOOLEAN
);

CREATE TABLE IF NOT EXISTS log_invoke (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    osmodel VARCHAR,
    ostype VARCHAR,
    osversion VARCHAR,
    version_no VARCHAR,
    udid VARCHAR,
    ipaddress VARCHAR,
    bundle_id VARCHAR,
    account VARCHAR,
    log_date TIMESTAMP,
    create_datetime TIMESTAMP,
    ipaddr_parsed BOOLEAN
);

CREATE TABLE IF NOT EXISTS log_event (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    osmodel VARCHAR,
    ostype VARCHAR,
    osversion VARCHAR,
    version_no VARCHAR,
    udid VARCHAR,
    ipaddress VARCHAR,
    bundle_id VARCHAR,
    account VARCHAR,
    log_date TIMESTAMP,
    create_datetime TIMESTAMP,
    ipaddr_parsed BOOLEAN
);

CREATE TABLE IF NOT EXISTS log_download (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    osmodel VARCHAR,
    ostype VARCHAR,
    osversion VARCHAR,
    version_no VARCHAR,
    udid VARCHAR,
    ipaddress VARCHAR,
    bundle_id VARCHAR,
    account VARCHAR,
    log_date TIMESTAMP,
    create_datetime TIMESTAMP,
    ipaddr_parsed BOOLEAN
);

CREATE TABLE IF NOT EXISTS log_runtime (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    osmodel VARCHAR,
    ostype VARCHAR,
    osversion VARCHAR,
    version_no VARCHAR,
    udid VARCHAR,
    ipaddress VARCHAR,
    bundle_id VARCHAR,
    account VARCHAR,
    log_date TIMESTAMP,
    create_datetime TIMESTAMP,
    ipaddr_parsed BOOLEAN,
    runtime INT
);

CREATE TABLE IF NOT EXISTS log_staytime (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    osmodel VARCHAR,
    ostype VARCHAR,
    osversion VARCHAR,
    version_no VARCHAR,
    udid VARCHAR,
    ipaddress VARCHAR,
    bundle_id VARCHAR,
    account VARCHAR,
    log_date TIMESTAMP,
    create_datetime TIMESTAMP,
    ipaddr_parsed BOOLEAN,
    page_name VARCHAR,
    page_type VARCHAR,
    runtime INT
);

CREATE TABLE IF NOT EXISTS log_user_location (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    osmodel VARCHAR,
    ostype VARCHAR,
    osversion VARCHAR,
    version_no VARCHAR,
    udid VARCHAR,
    ipaddress VARCHAR,
    bundle_id VARCHAR,
    account VARCHAR,
    log_date TIMESTAMP,
    create_datetime TIMESTAMP,
    ipaddr_parsed BOOLEAN,
    lat DOUBLE,
    lon DOUBLE
);

CREATE TABLE IF NOT EXISTS log_api_monitor (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    osmodel VARCHAR,
    ostype VARCHAR,
    osversion VARCHAR,
    version_no VARCHAR,
    udid VARCHAR,
    ipaddress VARCHAR,
    bundle_id VARCHAR,
    account VARCHAR,
    log_date TIMESTAMP,
    create_datetime TIMESTAMP,
    ipaddr_parsed BOOLEAN,
    api_name VARCHAR,
    result BOOLEAN,
    t1 BIGINT,
    t2 BIGINT,
    t3 BIGINT,
    process BIGINT,
    rsize BIGINT
);

CREATE TABLE IF NOT EXISTS log_record (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    log_no VARCHAR,
    log_type VARCHAR,
    account_no VARCHAR,
    partner VARCHAR,
    area VARCHAR,
    order_no VARCHAR,
    quotation_no VARCHAR,
    lic_no VARCHAR,
    frame_no VARCHAR,
    engier_no VARCHAR,
    id_card VARCHAR,
    owner_name VARCHAR,
    mode_name VARCHAR,
    mode_code VARCHAR,
    req_log_name VARCHAR,
    res_log_name VARCHAR,
    req_log_content VARCHAR,
    res_log_content VARCHAR,
    create_datetime TIMESTAMP
);
