/*
 * Holds the parameters for the note-XML generation operation and fields where the resulting note
 * id, warning and XML file can be kept. The caller fills config id, order id, model, CPF/CNPJ and
 * the generate-only flag. getJSONIn then turns them into a request object with the keys ID_CONFIG,
 * ID_PEDIDO, MODELO, CPFCNPJ and SOMENTEGERAR. The result fields are only stored and read back
 * through their accessors.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import com.lanronia.javaandroid.TJSONObject;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoGerarNotaXML extends ControleReplicacao {

    private int mConfigID;               // ID local da configuração
    private String mXMLFile;                      // Arquivo XML
    private int mNotaID;                          // ID da nota
    private String mAviso;                        // Mensagem de aviso
    private int mPedidoID;                   // ID do pedido
    private TiposComum.NotaFiscalModelo mModelo;        // Modelo de nota fiscal
    private String mCPFCNPJ;                 // CPF/CNPJ para informar na nota
    private boolean mReimprimir;             // Informar se deve reimprimir a mesma nota fiscal ou gerar outra
    private boolean mSomenteGerar;           // Informar se deve apenas gerar a nota ou gerar e imprimir

    /**
     * The operation type here is GERAR_NOTA_XML. SomenteGerar defaults to true, so a request sent
     * without calling setSomenteGerar asks only for generation. CPF/CNPJ starts as an empty
     * string; mModelo stays null and mReimprimir false until set.
     */
    public ControleReplicacaoGerarNotaXML() {
        this.setMensagem(R.string.gerando_nota_fiscal);
        this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GERAR_NOTA_XML);
        this.mCPFCNPJ = "";
        this.mSomenteGerar = true;
    }

    public int getConfigID() {
        return mConfigID;
    }

    public void setConfigID(int configID) {
        mConfigID = configID;
    }

    public int getPedidoID() {
        return mPedidoID;
    }

    public void setPedidoID(int pedidoID) {
        mPedidoID = pedidoID;
    }

    public TiposComum.NotaFiscalModelo getModelo() {
        return mModelo;
    }

    public void setModelo(TiposComum.NotaFiscalModelo modelo) {
        mModelo = modelo;
    }

    public String getCPFCNPJ() {
        return mCPFCNPJ;
    }

    public void setCPFCNPJ(String cPFCNPJ) {
        mCPFCNPJ = cPFCNPJ;
    }

    public boolean isReimprimir() {
        return mReimprimir;
    }

    public void setReimprimir(boolean reimprimir) {
        mReimprimir = reimprimir;
    }

    public boolean isSomenteGerar() {
        return mSomenteGerar;
    }

    public void setSomenteGerar(boolean somenteGerar) {
        mSomenteGerar = somenteGerar;
    }

    public int getNotaID() {
        return mNotaID;
    }

    public void setNotaID(int notaID) {
        mNotaID = notaID;
    }

    public void setXMLFile(String xmlFile) {
        mXMLFile = xmlFile;
    }

    public String getAviso() {
        return mAviso;
    }

    public String gettXMLFile() {
        return mXMLFile;
    }

    public void setAviso(String aviso) {
        mAviso = aviso;
    }

    /**
     * A new object is made on every call, so it reflects the fields at call time only. The reprint
     * flag and the result fields are not part of it.
     */
    public TJSONObject getJSONIn() {
        TJSONObject json = new TJSONObject();

        json.addPairs("ID_CONFIG", mConfigID);
        json.addPairs("ID_PEDIDO", mPedidoID);
        // An unset model is sent as -1. Otherwise the ordinal is sent, for example the first
        // constant gives 0, which ties the request to the enum's declaration order.
        json.addPairs("MODELO", (mModelo != null ? mModelo.ordinal() : -1));
        json.addPairs("CPFCNPJ", mCPFCNPJ);
        json.addPairs("SOMENTEGERAR", mSomenteGerar);

        return json;
    }

}
