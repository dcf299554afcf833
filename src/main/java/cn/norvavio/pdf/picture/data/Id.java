/*
 * Runtime field annotation marking a key, with an optional column name and a GeneratorType that
 * defaults to assigned.
 */
package cn.norvavio.pdf.picture.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {

    /**
     * 主键名字
     */
    String column() default "";

    /**
     * 主键生成方式
     */
    GeneratorType generator() default GeneratorType.assigned;
}
