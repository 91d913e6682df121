/*
 * Prints a SAT fiscal-coupon cancellation receipt on a Bluetooth printer from an XML string. The
 * XML is parsed three times, once per text section. configurePrintParte1 writes the issuer header
 * and the cancelled coupon's data, configurePrintParte2 writes the consumer, SAT serial, timestamp
 * and cancellation data, and configurePrintParte3 writes the footer. Between sections,
 * printInternal sends a CODE_128 barcode and a QR code built from keys the preceding section
 * stored in instance fields. A static line counter is shared by every method that writes text, and
 * printEmitent resets it to 1 at the start of each receipt.
 */
package melbeTec.bluetooth;

import futura.android.util.br.Formatadores;

import melbeTec.bluetooth.layout.Layout;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BluetoothPrinterLayoutSATCancelamento {

    /**
     * Brazilian Portuguese locale used by the output date and time formatters in parts 2 and 3.
     */
    private static final Locale LOCALE = new Locale("pt", "BR");

    /**
     * Receives every text line, barcode and QR code, and is closed at the end of printInternal
     * whether printing succeeded or failed.
     */
    private BluetoothPrinter mBluetoothPrinter;

    /**
     * Raw XML of the coupon; each configurePrintParte method parses it again from scratch, so it
     * must stay unchanged for the whole run.
     */
    private String mDados;

    /**
     * Current print row passed to writeText; because it is static it is shared by all instances,
     * and only printEmitent resets it to 1.
     */
    private static Integer mLinhaAtual;

    /**
     * QR content for the cancelled coupon, set by part 1 to the raw assinaturaQRCODE text or to an
     * empty string.
     */
    private String mQrCode;

    /**
     * QR content for the cancellation, set by part 2 to the Id key, a pipe and the
     * assinaturaQRCODE text, or to an empty string.
     */
    private String mQrCodeCancelamento;

    /**
     * Cancelled coupon key, taken from the chCanc attribute in part 1 and encoded as the first
     * barcode.
     */
    private String ChaveAcesso;

    /**
     * Cancellation key, taken from the Id attribute in part 2 and encoded as the second barcode.
     */
    private String ChaveAcessoCancelamento;

    public BluetoothPrinterLayoutSATCancelamento(final BluetoothPrinter mBluetoothPrinter, final String mDados) {
        this.mBluetoothPrinter = mBluetoothPrinter;
        this.mDados = mDados;
    }

    /**
     * Runs the whole print synchronously on the calling thread.
     */
    protected void init() {
        printInternal();
    }

    /**
     * Returns this so calls can be chained; failures go to the printer listener instead of being
     * thrown from here.
     */
    public BluetoothPrinterLayoutSATCancelamento print() throws Exception {
        init();
        return this;
    }

    public void printInternal() {
        // Order matters: each part fills the text and stores the keys that the next barcode and QR
        // code read, so part 1 must run before the first barcode and part 2 before the second.
        // Each block is sent with its own open, reset and printContent sequence.
        try {
            configurePrintParte1();

            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            mBluetoothPrinter.printContent();

            // Cria o código de barras
            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            mBluetoothPrinter.createBarCode(
                    BluetoothPrinter.BarcodeType.CODE_128,
                    BluetoothPrinter.BarcodeSize.MEDIO,
                    ChaveAcesso
            );
            mBluetoothPrinter.printContent();

            // Cria o QRCode
            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            mBluetoothPrinter.createQRCode(
                    mQrCode,
                    BluetoothPrinter.QRCodeSize.QR_CODE_SIZE_8
            );
            mBluetoothPrinter.printContent();

            configurePrintParte2();

            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            mBluetoothPrinter.printContent();

            // Cria o código de barras
            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            mBluetoothPrinter.createBarCode(
                    BluetoothPrinter.BarcodeType.CODE_128,
                    BluetoothPrinter.BarcodeSize.MEDIO,
                    ChaveAcessoCancelamento
            );
            mBluetoothPrinter.printContent();


            // Cria o QRCode
            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            mBluetoothPrinter.createQRCode(
                    mQrCodeCancelamento,
                    BluetoothPrinter.QRCodeSize.QR_CODE_SIZE_8
            );
            mBluetoothPrinter.printContent();

            configurePrintParte3();

            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            mBluetoothPrinter.printContent();

            // The success callback fires only if the connection is still reported as open after
            // the last block.
            if (mBluetoothPrinter.isConnected()) {
                mBluetoothPrinter.callBluetoothPrinterSucess();
            }

        } catch (Exception ex) {
            // Any exception from parsing or printing is passed to the listener as its message, and
            // the remaining blocks are skipped.
            mBluetoothPrinter.mListener.onBluetoothFail(ex.getMessage());
        } finally {
            try {
                // Waits 3 seconds before closing, on success and on failure alike; if the sleep is
                // interrupted, the trace is printed and the connection is still closed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mBluetoothPrinter.closeConnection();
        }
    }

    // Bloqueia DOCTYPE para evitar entidades externas no XML
    private static void desabilitarDoctype(final DocumentBuilderFactory dbf) {
        try {
            // If the parser does not recognise this feature, the exception is swallowed and the
            // factory keeps its defaults.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Parser sem suporte ao recurso: segue com a configuracao padrao
        }
    }

    /**
     * Parse errors are caught and printed here, so the method then returns normally and leaves
     * ChaveAcesso and mQrCode as they were.
     */
    private void configurePrintParte1() throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        desabilitarDoctype(dbf);

        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(mDados)));

            // Starts at the root's first child and walks siblings until it reaches an element,
            // skipping whitespace text nodes; if none is an element, the check below skips the
            // whole section.
            Node cfeSat = doc.getDocumentElement().getChildNodes().item(0);
            while (cfeSat.getNextSibling() != null && cfeSat.getNodeType() != Node.ELEMENT_NODE) cfeSat = cfeSat.getNextSibling();

            if (cfeSat.getNodeType() == Node.ELEMENT_NODE) {
                Element elementCfeSat = (Element) cfeSat;

                // The emit element must exist, because printEmitent dereferences it and resets the
                // line counter.
                final Element emit = (Element) elementCfeSat.getElementsByTagName("emit").item(0);

                // Must come before the first increment below, because it sets mLinhaAtual to 1 and
                // prints the header rows.
                printEmitent(emit);

                // Prints an empty number when nCFe is absent.
                final String nCFe = elementCfeSat.getElementsByTagName("nCFe").item(0) != null ? elementCfeSat.getElementsByTagName("nCFe").item(0).getChildNodes().item(0).getNodeValue() : "";

                mLinhaAtual++;
                mBluetoothPrinter.writeText("Extrato No. " + nCFe + " do CUPOM FISCAL ELETR\u00d4NICO - SAT", mLinhaAtual, 1);
                mLinhaAtual++;
                mBluetoothPrinter.writeText(" ", mLinhaAtual, 1);
                mLinhaAtual++;
                // Centring pads "CANCELLAMENTO"-style short titles to about 50 columns; see
                // getTextoCentralizado.
                mBluetoothPrinter.writeText(getTextoCentralizado("CANCELAMENTO"), mLinhaAtual, 1);
                mLinhaAtual++;
                mBluetoothPrinter.writeText(" ", mLinhaAtual, 1);
                mLinhaAtual++;
                mBluetoothPrinter.writeText("DADOS DO CUPOM FISCAL ELETRONICO CANCELADO", mLinhaAtual, 1);

                final Element total = (Element) elementCfeSat.getElementsByTagName("total").item(0);

                // The vCFe element must exist; if it has no text child the total is 0, otherwise
                // the text is parsed as a float, for example "12.50" becomes 12.5.
                final float val = (float) (total.getElementsByTagName("vCFe").item(0).getChildNodes().item(0) != null ? (Float.valueOf(total.getElementsByTagName("vCFe").item(0).getChildNodes().item(0).getNodeValue())) : 0);

                mLinhaAtual++;
                mBluetoothPrinter.writeText("Total R$ " + Formatadores.getInstance().formataMoeda(val), mLinhaAtual, 1);

                mLinhaAtual++;
                mBluetoothPrinter.writeText("", mLinhaAtual, 1);

                mLinhaAtual++;
                mBluetoothPrinter.writeText("", mLinhaAtual, 1);

                //Obter o Id tratado
                final IdInfo mIdInfo = getIdFormatado(elementCfeSat, "chCanc");

                mLinhaAtual++;
                mBluetoothPrinter.writeText(mIdInfo.mIdFormatado, mLinhaAtual, 1);

                mLinhaAtual++;

                // Stored for the first barcode printed by printInternal after this method returns.
                ChaveAcesso = mIdInfo.mId;

                mQrCode = "";

                // Without assinaturaQRCODE the QR content stays empty.
                if (elementCfeSat.getElementsByTagName("assinaturaQRCODE").item(0) != null) {
                    final Node assinaturaqrcode = elementCfeSat.getElementsByTagName("assinaturaQRCODE").item(0);
                    mQrCode = assinaturaqrcode.getChildNodes().item(0).getNodeValue();
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // Separa a chave em blocos de 4 caracteres
    private IdInfo getIdFormatado(final Element mElement, final String mAttributeId) {
        // Uppercases the attribute and removes every "CFE", then splits the first 40 characters
        // into ten groups of 4 and appends the rest. For a 44-digit key this gives 11
        // space-separated groups of 4. Fewer than 40 characters after removal makes substring
        // throw.
        String mId = mElement.getAttribute(mAttributeId).toUpperCase().replace("CFE", "");
        String mIdFormatado = mId.substring(0, 4) + " ";
        mIdFormatado += mId.substring(4).substring(0, 4) + " ";
        mIdFormatado += mId.substring(8).substring(0, 4) + " ";
        mIdFormatado += mId.substring(12).substring(0, 4) + " ";
        mIdFormatado += mId.substring(16).substring(0, 4) + " ";
        mIdFormatado += mId.substring(20).substring(0, 4) + " ";
        mIdFormatado += mId.substring(24).substring(0, 4) + " ";
        mIdFormatado += mId.substring(28).substring(0, 4) + " ";
        mIdFormatado += mId.substring(32).substring(0, 4) + " ";
        mIdFormatado += mId.substring(36).substring(0, 4) + " ";
        mIdFormatado += mId.substring(40);

        return new IdInfo(mId, mIdFormatado);
    }

    /**
     * Pairs the bare key used for barcodes and QR codes with its spaced form used for the printed
     * line.
     */
    private class IdInfo {
        private final String mId;
        private final String mIdFormatado;

        public IdInfo(final String _mID, final String _mIdFormatado) {
            mId = _mID;
            mIdFormatado = _mIdFormatado;
        }
    }

    /**
     * Pads a text on both sides for a line of about 50 columns; texts of 50 or more characters
     * come back unchanged.
     */
    private String getTextoCentralizado(final String mTexto) {
        String mEspaco = "";

        if (mTexto.length() < 50) {
            // The division is integer division, so for "CANCELAMENTO" (12 chars) quant is
            // (50-12)/2 = 19; the loop runs 20 times, giving 20 spaces on each side and a
            // 52-character line.
            int quant = Math.round((50 - mTexto.length()) / 2);
            for (int i = 0; i <= quant; i++)
                mEspaco += " ";
        }

        return mEspaco + mTexto + mEspaco;
    }

    /**
     * Prefers CPF, falls back to the masked CNPJ, and prints an empty document when neither is
     * present. The name is empty if xNome is absent or has no text.
     */
    public void printConsumidor(final Element dest) throws Exception {

        final String strCNPJ = dest.getElementsByTagName("CNPJ").item(0) != null ? Formatadores.getInstance().CNPJ_CPFSetMask(dest.getElementsByTagName("CNPJ").item(0).getChildNodes().item(0).getNodeValue()) : "";

        final String strCPF = dest.getElementsByTagName("CPF").item(0) != null ? Formatadores.getInstance().CNPJ_CPFSetMask(dest.getElementsByTagName("CPF").item(0).getChildNodes().item(0).getNodeValue()) : strCNPJ;

        final String strxNome = dest.getElementsByTagName("xNome").item(0) != null && dest.getElementsByTagName("xNome").item(0).getChildNodes().item(0) != null ? dest.getElementsByTagName("xNome").item(0).getChildNodes().item(0).getNodeValue() : "";

        mLinhaAtual++;
        mBluetoothPrinter.writeText("Consumidor: " + strCPF, mLinhaAtual, 1);
        mLinhaAtual++;
        mBluetoothPrinter.writeText(strxNome, mLinhaAtual, 1);

    }

    /**
     * Unlike part 1, parse and configuration errors are not caught here and propagate to
     * printInternal's handler.
     */
    private void configurePrintParte2() throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        desabilitarDoctype(dbf);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(new InputSource(new StringReader(mDados)));

        Node cfeSat = doc.getDocumentElement().getChildNodes().item(0);
        while (cfeSat.getNextSibling() != null && cfeSat.getNodeType() != Node.ELEMENT_NODE) cfeSat = cfeSat.getNextSibling();

        if (cfeSat.getNodeType() == Node.ELEMENT_NODE) {
            Element elementCfeSat = (Element) cfeSat;

            final Element mCFe = elementCfeSat;

            // The consumer lines are printed only when a dest element exists.
            if (mCFe.getElementsByTagName("dest").getLength() > 0) {
                final Element dest = (Element) mCFe.getElementsByTagName("dest").item(0);
                printConsumidor(dest);
            }

            // The ide element must exist, because its serial lookup dereferences it.
            final Element mIde = (Element) mCFe.getElementsByTagName("ide").item(0);

            final String mNSerieSAt = mIde.getElementsByTagName("nserieSAT").item(0) != null ? mIde.getElementsByTagName("nserieSAT").item(0).getChildNodes().item(0).getNodeValue() : "";

            mLinhaAtual++;
            mBluetoothPrinter.writeText("No. Serie do SAT " + mNSerieSAt, mLinhaAtual, 1);

            // Searches the whole coupon for dEmi and reformats it from yyyyMMdd to dd/MM/yyyy;
            // hEmi goes from HHmmss to HH:mm:ss, for example 143005 becomes 14:30:05.
            final String mData = mCFe.getElementsByTagName("dEmi").item(0) != null ? new SimpleDateFormat("dd/MM/yyyy", LOCALE).format(new SimpleDateFormat("yyyyMMdd").parse(mCFe.getElementsByTagName("dEmi").item(0).getChildNodes().item(0).getNodeValue())) : "";

            final String mHora = mCFe.getElementsByTagName("hEmi").item(0) != null ? new SimpleDateFormat("HH:mm:ss", LOCALE).format(new SimpleDateFormat("HHmmss").parse(mCFe.getElementsByTagName("hEmi").item(0).getChildNodes().item(0).getNodeValue())) : "";

            mLinhaAtual++;
            mBluetoothPrinter.writeText(mData + " - " + mHora, mLinhaAtual, 1);

            mLinhaAtual++;
            mBluetoothPrinter.writeText("", mLinhaAtual, 1);

            mLinhaAtual++;
            mBluetoothPrinter.writeText("Consulte o QR CODE pelo Aplicativo 'De olho na nota',", mLinhaAtual, 1);
            mLinhaAtual++;
            mBluetoothPrinter.writeText("dispon\u00edvel na APPStore(Apple) e Play Store(Android)", mLinhaAtual, 1);

            mLinhaAtual++;
            mBluetoothPrinter.writeText("", mLinhaAtual, 1);

            mLinhaAtual++;
            mBluetoothPrinter.writeText("-----------------------------------------------------", mLinhaAtual, 1);

            mLinhaAtual++;
            mBluetoothPrinter.writeText("DADOS DO CUPOM FISCAL ELETRONICO DE CANCELAMENTO", mLinhaAtual, 1);

            mLinhaAtual++;
            mBluetoothPrinter.writeText("", mLinhaAtual, 1);

            //Obter o Id tratado
            final IdInfo mIdInfo = getIdFormatado(elementCfeSat, "Id");

            mLinhaAtual++;
            mBluetoothPrinter.writeText(mIdInfo.mIdFormatado, mLinhaAtual, 1);

            mLinhaAtual++;

            // Stored for the second barcode in printInternal.
            ChaveAcessoCancelamento = mIdInfo.mId;

            mQrCodeCancelamento = "";

            if (elementCfeSat.getElementsByTagName("assinaturaQRCODE").item(0) != null) {
                final Node assinaturaqrcode = elementCfeSat.getElementsByTagName("assinaturaQRCODE").item(0);
                // The cancellation QR content prefixes the signature with the bare key and a pipe,
                // unlike part 1's QR, which uses the signature alone.
                mQrCodeCancelamento = mIdInfo.mId + "|" + assinaturaqrcode.getChildNodes().item(0).getNodeValue();
            }
        }
    }

    /**
     * Reprints the SAT serial and timestamp as a footer, then adds credits and blank lines.
     */
    private void configurePrintParte3() throws Exception {

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        desabilitarDoctype(dbf);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(new InputSource(new StringReader(mDados)));

        Node cfeSat = doc.getDocumentElement().getChildNodes().item(0);
        while (cfeSat.getNextSibling() != null && cfeSat.getNodeType() != Node.ELEMENT_NODE) cfeSat = cfeSat.getNextSibling();

        if (cfeSat.getNodeType() == Node.ELEMENT_NODE) {
            Element elementCfeSat = (Element) cfeSat;

            final Element mCFe = elementCfeSat;

            final Element mIde = (Element) mCFe.getElementsByTagName("ide").item(0);

            final String mNSerieSAt = mIde.getElementsByTagName("nserieSAT").item(0) != null ? mIde.getElementsByTagName("nserieSAT").item(0).getChildNodes().item(0).getNodeValue() : "";

            mLinhaAtual++;
            mBluetoothPrinter.writeText("No. Serie do SAT " + mNSerieSAt, mLinhaAtual, 1);

            // Here dEmi and hEmi are looked up inside ide only, while part 2 searches the whole
            // coupon.
            final String mData = mIde.getElementsByTagName("dEmi").item(0) != null ? new SimpleDateFormat("dd/MM/yyyy", LOCALE).format(new SimpleDateFormat("yyyyMMdd").parse(mIde.getElementsByTagName("dEmi").item(0).getChildNodes().item(0).getNodeValue())) : "";

            final String mHora = mIde.getElementsByTagName("hEmi").item(0) != null ? new SimpleDateFormat("HH:mm:ss", LOCALE).format(new SimpleDateFormat("HHmmss").parse(mIde.getElementsByTagName("hEmi").item(0).getChildNodes().item(0).getNodeValue())) : "";

            mLinhaAtual++;
            mBluetoothPrinter.writeText(mData + " - " + mHora, mLinhaAtual, 1);

            mLinhaAtual++;
            mBluetoothPrinter.writeText("", mLinhaAtual, 1);

            mLinhaAtual++;
            mBluetoothPrinter.writeText("-----------------------------------------------------", mLinhaAtual, 1);

            mLinhaAtual++;
            mBluetoothPrinter.writeText("Desenvolvido por: Empresa Exemplo", mLinhaAtual, 1);

            mLinhaAtual++;
            mBluetoothPrinter.writeText("", mLinhaAtual, 1);
            mLinhaAtual++;
            mBluetoothPrinter.writeText("", mLinhaAtual, 1);

            // Advances the paper two lines after the last text so the footer clears the tear bar.
            mBluetoothPrinter.feedLine(2);
        }
    }

    /**
     * Writes the issuer block and restarts the row numbering. Rows run as follows: 1 is the trade
     * name, 2 is the legal name, 3 is skipped, 4 is blank, 5 is the address, 6 is the city, and 7
     * holds CNPJ, IE and IM. CNPJ, xNome and IE elements must exist, while xFant, IM and the
     * address fields fall back to empty strings.
     */
    public void printEmitent(final Element emit) throws Exception {
        final Node nodeCNPJ = emit.getElementsByTagName("CNPJ").item(0).getChildNodes().item(0);

        String strMunicipio = "";

        final String strCNPJ = nodeCNPJ != null ? Formatadores.getInstance().CNPJ_CPFSetMask(emit.getElementsByTagName("CNPJ").item(0).getChildNodes().item(0).getNodeValue()) : "";

        final String strRazaoSocial = emit.getElementsByTagName("xNome").item(0).getChildNodes().item(0) != null ? emit.getElementsByTagName("xNome").item(0).getChildNodes().item(0).getNodeValue() : "";

        final String strFantasia = emit.getElementsByTagName("xFant").item(0) != null ? emit.getElementsByTagName("xFant").item(0).getChildNodes().item(0).getNodeValue() : "";

        final String strIE = emit.getElementsByTagName("IE").item(0).getChildNodes().item(0) != null ? emit.getElementsByTagName("IE").item(0).getChildNodes().item(0).getNodeValue() : "";

        // IM is optional and prints as empty when absent.
        final String strIM = emit.getElementsByTagName("IM").getLength() != 0 ? emit.getElementsByTagName("IM").item(0).getChildNodes().item(0).getNodeValue() : "";

        // Restarts row numbering for a new receipt; part 1 relies on this before its own
        // increments.
        mLinhaAtual = 1;

        if (strFantasia.length() < 50) {
            int quant = Math.round((50 - strFantasia.length()) / 2);
            String mEspaco = "";
            for (int i = 0; i <= quant; i++)
                mEspaco += " ";
        }

        // The trade name alone gets the extra writeText arguments and the S05CPP font bytes from
        // Layout.
        mBluetoothPrinter.writeText(getTextoCentralizado(strFantasia), mLinhaAtual, 1, 30, false, new byte[][]{Layout.LayoutFontSize.S05CPP.getBytes()});

        mLinhaAtual++;
        mBluetoothPrinter.writeText(getTextoCentralizado(strRazaoSocial), mLinhaAtual, 1);

        // Incremented twice, so row 3 is left unused before the blank row 4.
        mLinhaAtual++;
        mLinhaAtual++;
        mBluetoothPrinter.writeText(" ", mLinhaAtual, 1);

        // The enderEmit element must exist, because each address field is looked up in it.
        final Element enderEmit = (Element) emit.getElementsByTagName("enderEmit").item(0);

        final String strLogradouro = enderEmit.getElementsByTagName("xLgr").item(0) != null ? enderEmit.getElementsByTagName("xLgr").item(0).getChildNodes().item(0).getNodeValue() : "";

        final String strNumero = enderEmit.getElementsByTagName("nro").item(0) != null ? enderEmit.getElementsByTagName("nro").item(0).getChildNodes().item(0).getNodeValue() : "";

        final String strComplemento = enderEmit.getElementsByTagName("xCpl").item(0) != null ? enderEmit.getElementsByTagName("xCpl").item(0).getChildNodes().item(0).getNodeValue() : "";

        final String strBairro = enderEmit.getElementsByTagName("xBairro").item(0) != null ? enderEmit.getElementsByTagName("xBairro").item(0).getChildNodes().item(0).getNodeValue() : "";

        if (enderEmit.getElementsByTagName("xMun").item(0) != null) {
            strMunicipio = enderEmit.getElementsByTagName("xMun").item(0).getChildNodes().item(0).getNodeValue();
        }

        if (enderEmit.getElementsByTagName("CEP").item(0) != null) {
            enderEmit.getElementsByTagName("CEP").item(0).getChildNodes().item(0).getNodeValue();
        }

        mLinhaAtual++;
        // Missing address parts become empty strings, so absent fields leave consecutive spaces on
        // the line.
        mBluetoothPrinter.writeText(strLogradouro + " " + strNumero + " " + strComplemento + " " + strBairro, mLinhaAtual, 1);

        mLinhaAtual++;
        mBluetoothPrinter.writeText(strMunicipio, mLinhaAtual, 1);

        mLinhaAtual++;
        mBluetoothPrinter.writeText("CNPJ " + strCNPJ + " IE " + strIE + " IM " + strIM, mLinhaAtual, 1);
    }
}
