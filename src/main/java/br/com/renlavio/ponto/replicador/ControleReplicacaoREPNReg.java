/*
 * Holds a serial string and a GetTokenPontoConfigReturns reply for one replication operation. Both
 * fields are plain getter and setter pairs and start as null.
 */
package br.com.renlavio.ponto.replicador;

import br.com.renlavio.ponto.replicador.core.ControleReplicacao;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;

import com.lanronia.javaandroid.DSProxyPonto;

public class ControleReplicacaoREPNReg extends ControleReplicacao {
    private String mSerial;
    private DSProxyPonto.TfOtr_ServerMethodsPonto.GetTokenPontoConfigReturns mRegistros;

    public ControleReplicacaoREPNReg() {
        super();

        setMensagem("Buscando REP");
        // The type is GET_REGISTROS, the same one ControleReplicacaoGetRegistros sets. So the type
        // value alone does not tell the two classes apart, and the instance class does.
        setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_REGISTROS);
    }

    public DSProxyPonto.TfOtr_ServerMethodsPonto.GetTokenPontoConfigReturns getRegistros() {
        return mRegistros;
    }

    public void setRegistros(DSProxyPonto.TfOtr_ServerMethodsPonto.GetTokenPontoConfigReturns registros) {
        mRegistros = registros;
    }

    public String getSerial() {
        return mSerial;
    }

    public void setSerial(String serial) {
        mSerial = serial;
    }
}
