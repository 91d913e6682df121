/*
 * Operation data for sending an AFD for a date range to an email address, with type ENVIAR_AFD.
 * getJson builds the request body from the first REPN row plus the period and email set here.
 * setRegistros stores the server's EnviarAFDReturns, and the caller reads it back with
 * getRegistros.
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

public class ControleReplicacaoEnviarAFD extends ControleReplicacao {
    private DSProxyPonto.TfOtr_ServerMethodsPonto.EnviarAFDReturns mRegistros;
    private Date mAFDPeriodoIni;
    private Date mAFDPeriodoFim;
    private String mEmail;

    public ControleReplicacaoEnviarAFD() {
        super();

        this.setMensagem("Enviando AFD");
        this.setTipo(OperacaoTipo.ENVIAR_AFD);
    }

    public void setAFDPeriodoIni(Date mAFDPeriodoIni) {
        this.mAFDPeriodoIni = mAFDPeriodoIni;
    }

    public void setAFDPeriodoFim(Date mAFDPeriodoFim) {
        this.mAFDPeriodoFim = mAFDPeriodoFim;
    }

    public void setEmail(String pEmail) {
        this.mEmail = pEmail;
    }

    public DSProxyPonto.TfOtr_ServerMethodsPonto.EnviarAFDReturns getRegistros() {
        return mRegistros;
    }

    public TJSONObject getJson() throws Exception{
        TJSONObject json = new TJSONObject();
        TJSONPair pair = null;

        Repn repn = new Repn();
        // Reads only the first row of REPN; its id and company id identify the device in the
        // request.
        repn.LoadDB("SELECT * FROM REPN LIMIT 1", new String[]{});

        // REP
        TJSONNumber REP = new TJSONNumber(repn.getId());
        pair = new TJSONPair("REP", REP);
        json.addPairs(pair);

        // EMPRESA_ID
        TJSONNumber EMPRESAID = new TJSONNumber(repn.getEmpresaInteger());
        pair = new TJSONPair("EMPRESA_ID", EMPRESAID);
        json.addPairs(pair);

        // DATA INI
        SimpleDateFormat sdfPeriodo = new SimpleDateFormat("dd/MM/yyyy", FuncoesUteis.getLocale());
        TJSONString DATAINI = new TJSONString(sdfPeriodo.format(this.mAFDPeriodoIni));
        pair = new TJSONPair("DATA_INI", DATAINI);
        json.addPairs(pair);

        // DATE FIM
        TJSONString DATAFIM = new TJSONString(sdfPeriodo.format(this.mAFDPeriodoFim));
        pair = new TJSONPair("DATA_FIM", DATAFIM);
        json.addPairs(pair);

        // EMAIL
        TJSONString EMAIL = new TJSONString(this.mEmail);
        pair = new TJSONPair("EMAIL", EMAIL);
        json.addPairs(pair);

        // The keys appear in the order REP, EMPRESA_ID, DATA_INI, DATA_FIM, EMAIL.
        return json;
    }

    public void setRegistros(DSProxyPonto.TfOtr_ServerMethodsPonto.EnviarAFDReturns pRegistros) {
        this.mRegistros = pRegistros;
    }
}
