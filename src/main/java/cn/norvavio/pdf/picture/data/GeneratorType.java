/*
 * Four ways a key value is generated, chosen through Id.
 */
package cn.norvavio.pdf.picture.data;

/**
 * @Desc 数据库主键生成方式枚举
 */
public enum GeneratorType {
    assigned,
    guid,
    uuid,
    increment,
}
