/*
 * Holds the inputs and the reply for an ALTERAR_CODIGO_CARTAO replication operation. A caller sets
 * the employee id and the punch code, and the DSProxyPonto reply is stored through setRegistros
 * for reading back. All accessors are plain field reads and writes.
 */
package br.com.renlavio.ponto.replicador;

import br.com.renlavio.ponto.replicador.core.ControleReplicacao;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;

import com.lanronia.javaandroid.DSProxyPonto;

public class ControleReplicacaoAlterarCodigoCartao extends ControleReplicacao {
    /**
     * Null until setRegistros is called, and nothing in this class fills it.
     */
    private DSProxyPonto.TfOtr_ServerMethodsPonto.AlterarCodigoCartaoReturns mRegistros;
    private String mFuncionarioId;
    private String mCodigoBatida;

    public ControleReplicacaoAlterarCodigoCartao() {
        super();
        // Message and operation type are fixed at construction, so each instance stands only for
        // this operation and callers fill in just the fields.
        setMensagem("Alterando Código do Cartão ");
        setTipo(ReplicadorSincronoRunnable.OperacaoTipo.ALTERAR_CODIGO_CARTAO);
    }

    public String getFuncionarioId() {
        return mFuncionarioId;
    }

    public void setFuncionarioId(String funcionarioId) {
        mFuncionarioId = funcionarioId;
    }

    public String getCodigoBatida() {
        return mCodigoBatida;
    }

    public void setCodigoBatida(String codigoBatida) {
        mCodigoBatida = codigoBatida;
    }

    public DSProxyPonto.TfOtr_ServerMethodsPonto.AlterarCodigoCartaoReturns getRegistros() {
        return mRegistros;
    }

    public void setRegistros(DSProxyPonto.TfOtr_ServerMethodsPonto.AlterarCodigoCartaoReturns registros) {
        mRegistros = registros;
    }
}
