package melbeTec.model.geral;

import futura.android.basedados.br.sistema.BaseCadastro;

/**
 * Base das classes de parâmetros que vêm do servidor (configuração da retaguarda), gravadas no
 * banco local pelo ORM. Cada aplicativo informa a sua classe através de IOnGetParametros.
 */
public abstract class ParametrosServidor extends BaseCadastro {
}
