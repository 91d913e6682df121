package futura.android.basedados.br.orm;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Define o nome do campo físico e o tipo do campo
 *
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ORMField  {
	public enum BaseDadosFieldTipo{ STRING,FLOAT, INTEGER,SIMNAO_BOLLEAN,ENUM, DATE, DATETIME,TIME,SIMNAO_D_ENUMERADO }
	public enum SimNaoEnumerado{ NAO,SIM }
	
	/**
	 * TamanhoMaximo do Campo
	 * @return
	 */
	public int Tamanho() default 0; 

	/**
	 * 
	 * @return Nome do Campo fisico
	 */
	public String FieldName();
	
	/**
	 * indica se este campo é Chave de unica do objeto
	 * @return
	 */
	public boolean PrimaryKey() default false;
	
	/**
	 * indica se a Informação do Campo deve remover os caracteres ilegais
	 * @return
	 */
	public boolean RemoveCaracteresIlegais() default true;
	
	/**
	 * indica se a Informação do Campo diferência as letras maiusculas e minusculas
	 * @return
	 */
	public boolean CaseSensitive() default false;
	
	/**
	 * Tipo de Dados do campo
	 * @return
	 */
	public BaseDadosFieldTipo Tipo();
	
	/**
	 * define se o camo não será armazenado dentro da tabela
	 * @return
	 */
	public boolean VirtualField() default false;
	
	/**
	 * indica se este campo é chave estrangeira
	 * @return
	 */
	public boolean ForeignKey() default false;
	
	/**
	 * Define que este campo é codigo de integracao entre modulos
	 * @return
	 */
	public boolean CodigoIntegracao() default false;
	
	
}
