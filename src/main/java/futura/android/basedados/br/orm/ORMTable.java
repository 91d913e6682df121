package futura.android.basedados.br.orm;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *Define o TargetType como uma classe e seta o nome da tabela
 */


@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ORMTable {
	/**
	 * Nome nome Fisica da tabela
	 * @return Nome nome Fisica da tabela
	 */
	public String TableName();
	
	public String SQLConsulta() default "";
}
