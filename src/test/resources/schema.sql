DROP TABLE IF EXISTS t_user;
CREATE TABLE t_user (id INT PRIMARY KEY, name VARCHAR(50));
INSERT INTO t_user VALUES (1, '张三'), (2, '李四');
DROP TABLE IF EXISTS t_node;
CREATE TABLE t_node (id VARCHAR(10), parentid VARCHAR(10), code VARCHAR(10), pcode VARCHAR(10), name VARCHAR(50));
INSERT INTO t_node VALUES ('1', '0', 'A1', 'A0', '根'), ('2', '1', 'A2', 'A1', '子'), ('3', '2', 'A3', 'A2', '孙');
DROP PROCEDURE IF EXISTS count_user;
CREATE PROCEDURE count_user(IN p_name VARCHAR(50), OUT total INT) SELECT COUNT(*) INTO total FROM t_user WHERE name = p_name;
