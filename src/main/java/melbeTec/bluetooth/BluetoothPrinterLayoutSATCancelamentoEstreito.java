/*
 * Prints a narrow-width receipt for a cancelled electronic fiscal coupon (SAT CF-e) on a Bluetooth
 * printer, taking its data from an XML string given to the constructor. printInternal runs a fixed
 * sequence. configurePrintParte1 writes the issuer header, total and original key, and is followed
 * by that key's barcode and QR code. configurePrintParte2 writes the consumer, SAT serial,
 * date/time and cancellation key, and is followed by the cancellation barcode and QR code.
 * configurePrintParte3 writes the footer. Each part re-parses mDados and advances the shared
 * static line counter mLinhaAtual. The key and QR fields set by the first two parts are read by
 * the barcode and QR blocks that follow them.
 */
package melbeTec.bluetooth;

import futura.android.util.br.Formatadores;

import melbeTec.bluetooth.layout.Layout;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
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

public class BluetoothPrinterLayoutSATCancelamentoEstreito {
    /**
     * Used for the output date and time patterns; the input patterns use the default locale.
     */
    private static final Locale LOCALE = new Locale("pt", "BR");

    /**
     * Milliseconds printInternal pauses after each barcode, applied only when isGenericTwo is
     * true.
     */
    private static final int SLEEP_TIME_GENERIC_TWO = 5000;

    /**
     * Number of lines fed after each barcode, applied only when isGenericTwo is true.
     */
    private static final int LINE_FEED_GENERIC_TWO = 7;

    /**
     * Holds a coupon key after getIdFormatado normalises it, plus the two spaced halves printed on
     * separate lines.
     */
    private class IdInfo {
        private final String mId;
        private final String mIdFormatado1;
        private final String mIdFormatado2;

        public IdInfo(final String id, final String idFormatado1, final String idFormatado2) {
            this.mId = id;
            this.mIdFormatado1 = idFormatado1;
            this.mIdFormatado2 = idFormatado2;
        }
    }

    private BluetoothPrinter mBluetoothPrinter;
    /**
     * XML text that is parsed once by each of configurePrintParte1, configurePrintParte2 and
     * configurePrintParte3.
     */
    private String mDados;

    /**
     * Row passed to writeText, incremented before each write. It is static, so every instance
     * shares it. It starts null, which means printEmitent must set it to 1 before any other method
     * increments it, or the unboxing throws.
     */
    private static Integer mLinhaAtual;
    /**
     * Signature text from assinaturaQRCODE, used unchanged as the content of the first QR code.
     */
    private String mQrCode;

    /**
     * Original coupon key (the chCanc attribute with "CFE" removed), encoded in the first CODE_128
     * barcode.
     */
    private String ChaveAcesso;
    /**
     * Cancellation coupon key (the element's Id attribute with "CFE" removed), encoded in the
     * second barcode.
     */
    private String ChaveAcessoCancelamento;
    /**
     * Cancellation key, "|" and signature, used as the content of the second QR code.
     */
    private String mQrCodeCancelamento;

    public BluetoothPrinterLayoutSATCancelamentoEstreito(BluetoothPrinter bluetoothPrinter, String dados) {
        mBluetoothPrinter = bluetoothPrinter;
        mDados = dados;
    }

    /**
     * Single entry used by print; it runs the whole receipt synchronously.
     */
    protected void init() {
       printInternal();
    }

    /**
     * Returns this so calls can be chained; failures inside printInternal go to the listener
     * rather than being thrown here.
     */
    public BluetoothPrinterLayoutSATCancelamentoEstreito print() throws Exception {
        init();
        return this;
    }

    /**
     * Each graphic block repeats open, reset, build, printContent, and text blocks are flushed the
     * same way. The barcodes need ChaveAcesso and ChaveAcessoCancelamento, which the preceding
     * configurePrintParte call must have set. If configurePrintParte1 swallows a parse error,
     * those fields stay null when the barcode is built.
     */
    public void printInternal() {
        try {

			/*******************************
			 * Dados Iniciais e Emitente
			 *******************************/
            configurePrintParte1();

			/*******************************
			 * Impressão do Código de Barras
			 *******************************/
            mBluetoothPrinter.open();
            // With no new content added, this printContent follows directly on the lines queued by
            // configurePrintParte1, keeping the text ahead of the barcode.
            mBluetoothPrinter.reset();
            mBluetoothPrinter.printContent();

            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            // Encodes ChaveAcesso, which configurePrintParte1 assigned just before.
            mBluetoothPrinter.createBarCodeMini(BluetoothPrinter.BarcodeType.CODE_128,
                    BluetoothPrinter.BarcodeSize.MEDIO, ChaveAcesso);
            // GenericTwo printers get extra fed lines and, below, a pause before the next block is
            // sent.
            if (isGenericTwo()) {
                mBluetoothPrinter.feedLine(LINE_FEED_GENERIC_TWO);
            }
            mBluetoothPrinter.printContent();

            if (isGenericTwo()) {
                Thread.sleep(SLEEP_TIME_GENERIC_TWO);
            }

			/*******************************
			 * Impressão do QR Code
			 *******************************/
            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            // The QR code carries mQrCode, which is "" when the XML has no assinaturaQRCODE.
            mBluetoothPrinter.createQRCodeMini(mQrCode, BluetoothPrinter.QRCodeSize.QR_CODE_SIZE_1);
            mBluetoothPrinter.printContent();

			/*******************************
			 * Dados Consumidor e Rodapé
			 *******************************/
            configurePrintParte2();

			/*******************************
			 * Impressão do Código de Barras- Cancelamento
			 *******************************/
            mBluetoothPrinter.open();
            // Flushes the lines written by configurePrintParte2 before the cancellation barcode.
            mBluetoothPrinter.reset();
            mBluetoothPrinter.printContent();

            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            // Encodes ChaveAcessoCancelamento, set at the end of configurePrintParte2.
            mBluetoothPrinter.createBarCodeMini(BluetoothPrinter.BarcodeType.CODE_128,
                    BluetoothPrinter.BarcodeSize.MEDIO, ChaveAcessoCancelamento);
            if (isGenericTwo()) {
                mBluetoothPrinter.feedLine(LINE_FEED_GENERIC_TWO);
            }
            mBluetoothPrinter.printContent();

            if (isGenericTwo()) {
                Thread.sleep(SLEEP_TIME_GENERIC_TWO);
            }
			/*******************************
			 * Impressão do QR Code
			 *******************************/
            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            // Its content is the key joined to the signature, unlike the first QR code.
            mBluetoothPrinter.createQRCodeMini(mQrCodeCancelamento, BluetoothPrinter.QRCodeSize.QR_CODE_SIZE_1);
            mBluetoothPrinter.printContent();
            // The footer lines and their two-line feed are flushed by the printContent that
            // follows.
            configurePrintParte3();
            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            mBluetoothPrinter.printContent();
            // The success callback fires only if the connection is still up after every block was
            // sent.
            if (mBluetoothPrinter.isConnected()) {
                mBluetoothPrinter.callBluetoothPrinterSucess();
            }
        } catch (Exception e) {
            // Any exception from any part ends the receipt here; the listener receives its
            // message, which can be null.
            mBluetoothPrinter.mListener.onBluetoothFail(e.getMessage());
        } finally {
            try {
                // The 3-second pause runs on success and on failure, before the connection is
                // closed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // In finally, so the connection is closed however the print ended.
            mBluetoothPrinter.closeConnection();
        }
    }

    /**
     * Only parser, SAX and IO errors are caught here and just printed. Missing required elements
     * (emit, total, vCFe) and a non-numeric total throw and propagate to printInternal.
     */
    private void configurePrintParte1() throws Exception {

        DocumentBuilder builder;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try {
            builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(mDados)));
            // Takes the first child of the root and skips non-element nodes such as whitespace
            // text. A root with no children gives null here and fails on the loop. If no element
            // child exists, the loop stops on the last sibling and the type check below skips the
            // whole body.
            Node start = doc.getDocumentElement().getChildNodes().item(0);
            while (start.getNextSibling() != null && start.getNodeType() != Node.ELEMENT_NODE) start = start.getNextSibling();

            if (start.getNodeType() == Node.ELEMENT_NODE) {

                Element elemento = (Element) start;

                // printEmitent must come first because it resets mLinhaAtual to 1.
                Element emitente = (Element) elemento.getElementsByTagName("emit").item(0);

                printEmitent(emitente);

                String nrSat = "";

                // The tag is optional, but when present it must have a text child.
                nrSat = elemento.getElementsByTagName("nCFe").item(0) != null ?
                elemento.getElementsByTagName("nCFe").item(0).getChildNodes().item(0).getNodeValue() : "";

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoCentralizado("Extrato No. " + nrSat + " do"), mLinhaAtual, 0);

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoCentralizado("CUPOM FISCAL ELETRÔNICO - SAT"), mLinhaAtual, 0);

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(" ", mLinhaAtual , 0);

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoCentralizado("CANCELAMENTO"), mLinhaAtual , 0);

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(" ", mLinhaAtual , 0);

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoCentralizado("DADOS DO CUPOM FISCAL"), mLinhaAtual , 0);

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoCentralizado("ELETRONICO CANCELADO"), mLinhaAtual , 0);

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("", mLinhaAtual , 0);

                Float vTotal = 0.0f;

                Element total = (Element) elemento.getElementsByTagName("total").item(0);

                // Only an empty vCFe falls back to 0. A value such as "15.50" becomes 15.5f before
                // formataMoeda formats it.
                vTotal = total.getElementsByTagName("vCFe").item(0).getChildNodes().item(0) != null ?
                Float.valueOf(total.getElementsByTagName("vCFe").item(0).getChildNodes().item(0).getNodeValue()) : 0.0f;

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("Total R$ " + Formatadores.getInstance().formataMoeda(vTotal), mLinhaAtual , 0);

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("", mLinhaAtual , 0);

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("", mLinhaAtual , 0);


                // The chCanc attribute holds the key of the coupon being cancelled.
                IdInfo id = getIdFormatado(elemento, "chCanc");
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoCentralizado(id.mIdFormatado1), mLinhaAtual , 0);

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoCentralizado(id.mIdFormatado2), mLinhaAtual , 0);

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("", mLinhaAtual , 0);

                // Advances the counter without writing, so configurePrintParte2 starts one row
                // lower.
                mLinhaAtual = mLinhaAtual + 1;
                ChaveAcesso = id.mId;

				/*******************************
				 * Montando QrCode
				 *******************************/
                mQrCode = "";

                // When the tag is absent, mQrCode stays "", never null.
                if (elemento.getElementsByTagName("assinaturaQRCODE").item(0) != null) {
                    mQrCode = elemento.getElementsByTagName("assinaturaQRCODE").item(0).getChildNodes().item(0).getNodeValue();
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

    private IdInfo getIdFormatado(final Element elemento, final String idString) {
        final String idOrig = elemento.getAttribute(idString);
        final String id = idOrig.toUpperCase().replace("CFE", "");
        String idFormatado = "";
        idFormatado = idFormatado + id.substring(0, 4) + " ";

        idFormatado = idFormatado + id.substring(4).substring(0, 4) + " ";

        idFormatado = idFormatado + id.substring(8).substring(0, 4) + " ";

        idFormatado = idFormatado + id.substring(12).substring(0, 4) + " ";

        idFormatado = idFormatado + id.substring(16).substring(0, 4) + " ";

        idFormatado = idFormatado + id.substring(20).substring(0, 4);

        String idFormatado2 = "";
        idFormatado2 = idFormatado2 + id.substring(24).substring(0, 4) + " ";

        idFormatado2 = idFormatado2 + id.substring(28).substring(0, 4) + " ";

        idFormatado2 = idFormatado2 + id.substring(32).substring(0, 4) + " ";

        idFormatado2 = idFormatado2 + id.substring(36).substring(0, 4) + " ";

        idFormatado2 = idFormatado2 + id.substring(40);
        return new IdInfo(id, idFormatado, idFormatado2);
    }

    /**
     * Pads both sides with (30 - length) / 2 + 1 spaces. The division is integer, so Math.round
     * sees an already-floored value. Example: "CANCELAMENTO" (12) gives 18 / 2 = 9, so the loop
     * runs 0..9 and adds 10 spaces each side, making 32 characters. A length of 29 gets one space
     * each side. Texts of 30 or more characters are returned as they are; null throws.
     */
    private String getTextoCentralizado(final String texto) {
        if (texto.length() < 30) {
            int calcMetadeTexto = Math.round((30 - texto.length()) / 2);
            String espacos = "";
            for (int i = 0; i <= calcMetadeTexto; i++) {
                espacos += " ";
            }
            return espacos + texto + espacos;
        }
        return texto;
    }

    /**
     * Writes two rows: the masked document and the name. A CPF, when present, replaces any CNPJ;
     * with neither, "Consumidor: " is printed alone.
     */
    public void printConsumidor(Element destinatario) throws Exception {
        String cpfcnpj = "";
        final Integer mCol = 0;
        String strCpf_cnpj = "";
        String nome = "";

        // If the tag is present, it must have a text child, or getNodeValue is called on null.
        cpfcnpj = destinatario.getElementsByTagName("CNPJ").item(0) != null ?
        Formatadores.getInstance().CNPJ_CPFSetMask(destinatario.getElementsByTagName("CNPJ").item(0).getChildNodes().item(0).getNodeValue()) : "";

        strCpf_cnpj = destinatario.getElementsByTagName("CPF").item(0) != null ?
        (Formatadores.getInstance().CNPJ_CPFSetMask(destinatario.getElementsByTagName("CPF").item(0).getChildNodes().item(0).getNodeValue())) : cpfcnpj;

        // Unlike CPF/CNPJ, xNome is also guarded when the element is empty.
        nome = (destinatario.getElementsByTagName("xNome").item(0) != null) &&
        (destinatario.getElementsByTagName("xNome").item(0).getChildNodes().item(0) != null) ?
        destinatario.getElementsByTagName("xNome").item(0).getChildNodes().item(0).getNodeValue() : "";

        mLinhaAtual = mLinhaAtual + 1;
        mBluetoothPrinter.writeText("Consumidor: " + strCpf_cnpj, mLinhaAtual, mCol);

        mLinhaAtual = mLinhaAtual + 1;
        mBluetoothPrinter.writeText(nome, mLinhaAtual, mCol);

    }

    /**
     * Unlike configurePrintParte1, every exception, including parse and date errors, propagates to
     * printInternal.
     */
    private void configurePrintParte2() throws Exception {

        DocumentBuilder builder;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        builder = factory.newDocumentBuilder();

        Document doc = builder.parse(new InputSource(new StringReader(mDados)));
        Node start = doc.getDocumentElement().getChildNodes().item(0);
        while (start.getNextSibling() != null && start.getNodeType() != Node.ELEMENT_NODE) start = start.getNextSibling();
        final Integer cXml = 0;
        if (start.getNodeType() == Node.ELEMENT_NODE) {
            Element elemento = (Element) start;


            // The dest block is optional; without it no consumer rows are written.
            if (elemento.getElementsByTagName("dest").getLength() > 0) {
                Element destinatario = (Element) elemento.getElementsByTagName("dest").item(0);
                printConsumidor(destinatario);
            }
            // ide is required; if absent, the next lookup throws.
            Element IDE = (Element) elemento.getElementsByTagName("ide").item(0);
            String serieSat = "";

            serieSat = IDE.getElementsByTagName("nserieSAT").item(0) != null ?
            IDE.getElementsByTagName("nserieSAT").item(0).getChildNodes().item(0).getNodeValue()
            : "";

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText("No. Serie do SAT " + serieSat, mLinhaAtual , cXml);

            String data = "";
            String hora = "";

            // Searches the whole first element, whereas configurePrintParte3 searches only inside
            // ide. The parse can throw ParseException on a malformed value.
            if (elemento.getElementsByTagName("dEmi").item(0) != null) {
                Date date = new SimpleDateFormat("yyyyMMdd").parse(elemento.getElementsByTagName("dEmi").item(0).getChildNodes().item(0).getNodeValue());
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", LOCALE);
                data = formatter.format(date);
            }

            if (elemento.getElementsByTagName("hEmi").item(0) != null) {
                // For example, "143005" parses and prints as "14:30:05".
                Date date = new SimpleDateFormat("HHmmss").parse(elemento.getElementsByTagName("hEmi").item(0).getChildNodes().item(0).getNodeValue());
                DateFormat formatter = new SimpleDateFormat("HH:mm:ss", LOCALE);
                hora = formatter.format(date);
            }

            mLinhaAtual = mLinhaAtual + 1;
            // With neither dEmi nor hEmi present, the row reads " - ".
            mBluetoothPrinter.writeText(data + " - " + hora, mLinhaAtual , cXml);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText("", mLinhaAtual , cXml);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText(getTextoCentralizado("Consulte o QR CODE pelo"), mLinhaAtual, cXml);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText(getTextoCentralizado("Aplicativo 'De olho na nota'," ), mLinhaAtual, cXml);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText(getTextoCentralizado("disponível na APPStore(Apple)"), mLinhaAtual, cXml);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText(getTextoCentralizado("e Play Store(Android)") , mLinhaAtual, cXml);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText("", mLinhaAtual , cXml);

            mLinhaAtual = mLinhaAtual + 1;
            // The 32-dash separator is wider than the 30-column centring width used by
            // getTextoCentralizado.
            mBluetoothPrinter.writeText("--------------------------------", mLinhaAtual , cXml);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText(getTextoCentralizado("DADOS DO CUPOM FISCAL"), mLinhaAtual , cXml);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText(getTextoCentralizado("ELETRONICO DE CANCELAMENTO"), mLinhaAtual , cXml);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText("", mLinhaAtual , cXml);

            // The Id attribute of the first element holds the cancellation coupon key.
            IdInfo id = getIdFormatado(elemento, "Id");
            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText(getTextoCentralizado(id.mIdFormatado1), mLinhaAtual , cXml);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText(getTextoCentralizado(id.mIdFormatado2), mLinhaAtual , cXml);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText("", mLinhaAtual , cXml);

            // Advances the counter without writing, leaving a gap before the footer.
            mLinhaAtual = mLinhaAtual + 1;
            ChaveAcessoCancelamento = id.mId;

			/*******************************
			 * Montando QrCode
			 *******************************/
            mQrCodeCancelamento = "";

            // Joins the normalised key and the signature with "|"; with no signature the
            // cancellation QR content stays "".
            if (elemento.getElementsByTagName("assinaturaQRCODE").item(0) != null) {
                mQrCodeCancelamento = id.mId + "|" + elemento.getElementsByTagName("assinaturaQRCODE").item(0).getChildNodes().item(0).getNodeValue();
            }
        }
    }

    /**
     * Writes the footer: it re-reads the SAT serial and date/time from ide, then a separator, a
     * credit line, two blank rows and a two-line feed. Like configurePrintParte2, it lets every
     * exception propagate.
     */
    private void configurePrintParte3() throws Exception {
        DocumentBuilder builder;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        builder = factory.newDocumentBuilder();

        Document doc = builder.parse(new InputSource(new StringReader(mDados)));
        Node start = doc.getDocumentElement().getChildNodes().item(0);
        while (start.getNextSibling() != null && start.getNodeType() != Node.ELEMENT_NODE) start = start.getNextSibling();
        final Integer cXml = 0;
        if (start.getNodeType() == Node.ELEMENT_NODE) {
            Element elemento = (Element) start;

            Element IDE = (Element) elemento.getElementsByTagName("ide").item(0);
            String serieSat = "";

            serieSat = IDE.getElementsByTagName("nserieSAT").item(0) != null ?
            IDE.getElementsByTagName("nserieSAT").item(0).getChildNodes().item(0).getNodeValue()
            : "";

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText("No. Serie do SAT " + serieSat, mLinhaAtual , cXml);

            String data = "";
            String hora = "";

            // Scoped to ide, so a dEmi placed elsewhere is not printed here.
            if (IDE.getElementsByTagName("dEmi").item(0) != null) {
                Date date = new SimpleDateFormat("yyyyMMdd").parse(IDE.getElementsByTagName("dEmi").item(0).getChildNodes().item(0).getNodeValue());
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", LOCALE);
                data = formatter.format(date);
            }

            if (IDE.getElementsByTagName("hEmi").item(0) != null) {
                Date date = new SimpleDateFormat("HHmmss").parse(IDE.getElementsByTagName("hEmi").item(0).getChildNodes().item(0).getNodeValue());
                DateFormat formatter = new SimpleDateFormat("HH:mm:ss", LOCALE);
                hora = formatter.format(date);
            }

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText(data + " - " + hora, mLinhaAtual , cXml);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText("", mLinhaAtual , cXml);

            mLinhaAtual = mLinhaAtual + 1;

            mBluetoothPrinter.writeText("--------------------------------", mLinhaAtual , cXml);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText("Desenv. por: Acme Software", mLinhaAtual , cXml);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText("", mLinhaAtual , cXml);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText("", mLinhaAtual , cXml);


            // Feeds paper after the last row so the text clears the printer before printInternal's
            // final flush.
            mBluetoothPrinter.feedLine(2);
        }
    }


    /**
     * Reads CNPJ, xNome, IE and enderEmit as required elements, guarding only their empty content;
     * xFant, IM and the address fields are optional. It resets mLinhaAtual to 1, so it must run
     * before every other writer in a receipt.
     */
    public void printEmitent(Element emitente) throws Exception {

		/*******************************
		 * Variáveis Auxiliares do cabeçalho SAT
		 *******************************/
        Integer mCol = 0;
        String xml;

        // Despite its name, xml holds the masked CNPJ printed further down.
        xml = emitente.getElementsByTagName("CNPJ").item(0).getChildNodes().item(0) != null ?
        Formatadores.getInstance().CNPJ_CPFSetMask(emitente.getElementsByTagName("CNPJ").item(0).getChildNodes().item(0).getNodeValue())
        : "";

        String razaoSocial = emitente.getElementsByTagName("xNome").item(0).getChildNodes().item(0) != null ?
        emitente.getElementsByTagName("xNome").item(0).getChildNodes().item(0).getNodeValue()
        : "";

        String nomeFantasia = "";
        nomeFantasia = emitente.getElementsByTagName("xFant").item(0) != null ?
        emitente.getElementsByTagName("xFant").item(0).getChildNodes().item(0).getNodeValue() : "";

        String ie = emitente.getElementsByTagName("IE").item(0).getChildNodes().item(0) != null ?
        emitente.getElementsByTagName("IE").item(0).getChildNodes().item(0).getNodeValue()
        : "";

        // IM is tested by count rather than by item(0), but the effect is the same: absent gives
        // "".
        String im = emitente.getElementsByTagName("IM").getLength() != 0 ?
        emitente.getElementsByTagName("IM").item(0).getChildNodes().item(0).getNodeValue()
        : "";

        // Restarts row numbering for this receipt; every later row builds on this value.
        mLinhaAtual = 1;

        String cabecalhoTitulo = "";

        /* Centralizando (Caso Texto Curto) - INICIO */
        if (nomeFantasia.length() < 50) {
            int calcMetadeTexto = Math.round((50 - nomeFantasia.length()) / 2);
            for (int i = 0; i <= calcMetadeTexto; i++) {
                cabecalhoTitulo += " ";
            }
        }
		/* Centralizando (Caso Texto Curto) - FIM */

        mBluetoothPrinter.writeText(getTextoCentralizado(nomeFantasia), mLinhaAtual, mCol, 30, false, new byte[][]{Layout.LayoutFontSize.S05CPP.getBytes()});

        // The company name is centred with the normal font, below the enlarged trade name on row
        // 1.
        mLinhaAtual = mLinhaAtual + 1;
        mBluetoothPrinter.writeText(getTextoCentralizado(razaoSocial), mLinhaAtual, mCol);

        // Two increments leave row 3 unused before the blank row 4.
        mLinhaAtual = mLinhaAtual + 1;
        mLinhaAtual = mLinhaAtual + 1;
        mBluetoothPrinter.writeText(" ", mLinhaAtual , mCol);

        String logradouro = "";
        String numLogradouro = "";
        String complemento = "";
        String bairro = "";
        String cidade = "";
        String cep = "";

        // enderEmit must exist; its sub-tags are optional but need a text child when present.
        Element enderEmit = (Element) emitente.getElementsByTagName("enderEmit").item(0);
        logradouro = enderEmit.getElementsByTagName("xLgr").item(0) != null ?
        enderEmit.getElementsByTagName("xLgr").item(0).getChildNodes().item(0).getNodeValue() : "";

        numLogradouro = enderEmit.getElementsByTagName("nro").item(0) != null ?
        enderEmit.getElementsByTagName("nro").item(0).getChildNodes().item(0).getNodeValue() : "";

        complemento = enderEmit.getElementsByTagName("xCpl").item(0) != null ?
        enderEmit.getElementsByTagName("xCpl").item(0).getChildNodes().item(0).getNodeValue() : "";

        bairro = enderEmit.getElementsByTagName("xBairro").item(0) != null ?
        enderEmit.getElementsByTagName("xBairro").item(0).getChildNodes().item(0).getNodeValue() : "";

        cidade = enderEmit.getElementsByTagName("xMun").item(0) != null ?
        enderEmit.getElementsByTagName("xMun").item(0).getChildNodes().item(0).getNodeValue() : "";

        cep = enderEmit.getElementsByTagName("CEP").item(0) != null ?
        enderEmit.getElementsByTagName("CEP").item(0).getChildNodes().item(0).getNodeValue() : "";

        mLinhaAtual = mLinhaAtual + 1;
        // The parts are joined by single spaces, so a missing part leaves a double space in the
        // row.
        mBluetoothPrinter.writeText(logradouro + " " + numLogradouro + " " + complemento + " " + bairro, mLinhaAtual, mCol);

        mLinhaAtual = mLinhaAtual + 1;
        mBluetoothPrinter.writeText(cidade, mLinhaAtual, mCol);

        mLinhaAtual = mLinhaAtual + 1;
        mBluetoothPrinter.writeText("CNPJ " + xml, mLinhaAtual, mCol);

        mLinhaAtual = mLinhaAtual + 1;
        // Prints "IE ... IM" even when either value is empty.
        mBluetoothPrinter.writeText("IE " + ie + " IM " + im, mLinhaAtual, mCol);

    }

    /**
     * Selects the GenericTwoBluetoothPrinter handling: the extra feed and the 5-second pause after
     * each barcode.
     */
    private boolean isGenericTwo() {
        return (mBluetoothPrinter instanceof GenericTwoBluetoothPrinter);
    }
}
