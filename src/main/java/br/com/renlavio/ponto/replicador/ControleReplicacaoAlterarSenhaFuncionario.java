/*
 * Holds the inputs and the reply for an ALTERAR_SENHA_FUNCIONARIO replication operation. A caller
 * sets the employee id and the punch code, and the AlterarSenhaMobileBatidaReturns reply is stored
 * through setRegistros. Each accessor only reads or assigns its field.
 */
package br.com.renlavio.ponto.replicador;

import br.com.renlavio.ponto.replicador.core.ControleReplicacao;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;

import com.lanronia.javaandroid.DSProxyPonto;

public class ControleReplicacaoAlterarSenhaFuncionario extends ControleReplicacao {
    /**
     * Null until setRegistros is called, and this class never fills it.
     */
    private DSProxyPonto.TfOtr_ServerMethodsPonto.AlterarSenhaMobileBatidaReturns mRegistros;
    private String mFuncionarioId;
    private String mCodigoBatida;

    public ControleReplicacaoAlterarSenhaFuncionario() {
        super();
        // Message and operation type are set once here, tying every instance to this operation,
        // while the id and code are left for callers to fill.
        setMensagem("Alterando Senha ");
        setTipo(ReplicadorSincronoRunnable.OperacaoTipo.ALTERAR_SENHA_FUNCIONARIO);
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

    public DSProxyPonto.TfOtr_ServerMethodsPonto.AlterarSenhaMobileBatidaReturns getRegistros() {
        return mRegistros;
    }

    public void setRegistros(DSProxyPonto.TfOtr_ServerMethodsPonto.AlterarSenhaMobileBatidaReturns registros) {
        mRegistros = registros;
    }
}
