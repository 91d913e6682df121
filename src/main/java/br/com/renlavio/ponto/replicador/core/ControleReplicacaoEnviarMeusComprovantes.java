/*
 * Operation data for sending one employee's comprovantes for one month, with type
 * ENVIAR_MEUS_COMPROVANTES. getJson combines the first REPN row with the employee id, month and
 * email set here to build the request body. setRegistros keeps the EnviarMeusComprovantesReturns
 * reply so getRegistros can return it.
 */
package br.com.renlavio.ponto.replicador.core;

import br.com.renlavio.ponto.Cadastro.Repn;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable.OperacaoTipo;

import com.lanronia.javaandroid.DSProxyPonto;
import com.lanronia.javaandroid.TJSONNumber;
import com.lanronia.javaandroid.TJSONObject;
import com.lanronia.javaandroid.TJSONPair;
import com.lanronia.javaandroid.TJSONString;

import futura.android.util.br.FuncoesUteis;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ControleReplicacaoEnviarMeusComprovantes extends ControleReplicacao {
    private DSProxyPonto.TfOtr_ServerMethodsPonto.EnviarMeusComprovantesReturns mRegistros;
    private Integer mFuncionarioID;
    private Date mComprovantePeriodo;
    private String mFuncionarioEmail;

    public ControleReplicacaoEnviarMeusComprovantes() {
        super();

        this.setMensagem("Enviando Meus Comprovantes");
        this.setTipo(OperacaoTipo.ENVIAR_MEUS_COMPROVANTES);
    }

    public void setFuncionarioID(Integer pFuncionarioID) {
        this.mFuncionarioID = pFuncionarioID;
    }

    public void setComprovantePeriodo(Date pComprovantePeriodo) {
        this.mComprovantePeriodo = pComprovantePeriodo;
    }

    public void setFuncionarioEmail(String pFuncionarioEmail) {
        this.mFuncionarioEmail = pFuncionarioEmail;
    }

    public DSProxyPonto.TfOtr_ServerMethodsPonto.EnviarMeusComprovantesReturns getRegistros() {
        return mRegistros;
    }

    public TJSONObject getJson() throws Exception{
        TJSONObject json = new TJSONObject();
        TJSONPair pair = null;

        Repn repn = new Repn();
        // Reads only the first REPN row. Its id goes into REP, and its company id goes into
        // EMPRESA_ID at the end of the object.
        repn.LoadDB("SELECT * FROM REPN LIMIT 1", new String[]{});

        // REP
        TJSONNumber REP = new TJSONNumber(repn.getId());
        pair = new TJSONPair("REP", REP);
        json.addPairs(pair);

        // FUNCIONARIO_ID
        TJSONNumber FUNCIONARIOID = new TJSONNumber(this.mFuncionarioID);
        pair = new TJSONPair("FUNCIONARIO_ID", FUNCIONARIOID);
        json.addPairs(pair);

        // PERIODO
        SimpleDateFormat sdfPeriodo = new SimpleDateFormat("MM/yyyy", FuncoesUteis.getLocale());
        TJSONString PERIODO = new TJSONString(sdfPeriodo.format(this.mComprovantePeriodo));
        pair = new TJSONPair("PERIODO", PERIODO);
        json.addPairs(pair);

        // EMAIL
        TJSONString EMAIL = new TJSONString(this.mFuncionarioEmail);
        pair = new TJSONPair("EMAIL", EMAIL);
        json.addPairs(pair);

        // EMPRESA_ID
        TJSONNumber EMPRESAID = new TJSONNumber(repn.getEmpresaInteger());
        pair = new TJSONPair("EMPRESA_ID", EMPRESAID);
        json.addPairs(pair);

        // The key order is REP, FUNCIONARIO_ID, PERIODO, EMAIL, EMPRESA_ID, which differs from the
        // AFD request.
        return json;
    }

    public void setRegistros(DSProxyPonto.TfOtr_ServerMethodsPonto.EnviarMeusComprovantesReturns pRegistros) {
        this.mRegistros = pRegistros;
    }
}
