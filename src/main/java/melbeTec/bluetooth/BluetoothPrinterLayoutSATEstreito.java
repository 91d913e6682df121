/*
 * Renders an electronic fiscal coupon extract onto a narrow Bluetooth printer, taking its data
 * from an XML string. printInternal picks the job sequence by printer type.
 * GenericBluetoothPrinter and DatecBluetoothPrinter get four jobs in a row: header and items, a
 * CODE 128 barcode, a QR code, then the footer. Any other printer gets two jobs, with the barcode
 * built into the first and the QR code into the second. Every configure method parses mDados again
 * and buffers lines through writeText, using a row counter that all methods share. The first-part
 * method must run before the barcode, QR code or second part, because it stores the access key and
 * QR payload in fields.
 */
package melbeTec.bluetooth;

import android.util.Log;

import futura.android.util.br.Formatadores;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Keep the call order: construct, then print(). Nothing is parsed before print(), and the
 * access-key and QR fields are only filled during it.
 */
public class BluetoothPrinterLayoutSATEstreito {

    /**
     * Printer that receives every buffered line and code. The
     * open/reset/printContent/closeConnection cycle in printInternal is run on this same instance.
     */
    protected BluetoothPrinter mBluetoothPrinter;
    /**
     * Raw XML of the coupon. It is parsed from scratch in each configure method, so a malformed
     * string fails in each of them separately.
     */
    protected String mDados;
    /**
     * QR payload taken from the assinaturaQRCODE element by the first-part methods. It stays at
     * whatever it held before, null at first, until one of those methods reaches that step.
     */
    protected String mQrCode;
    /**
     * Access key from the root child's Id attribute, upper-cased with "CFE" removed. It is set by
     * the first-part methods and used afterwards as the CODE 128 barcode content.
     */
    protected String ChaveAcesso;
    private static Integer mProxColuna;
    /**
     * Row index passed to every writeText call. It is static, so all instances share it.
     * printEmitent resets it to 1, configurePrintGenericTwoParte2 resets it to 0, and almost every
     * other write pre-increments it.
     */
    private static Integer mLinhaAtual;
    private static Integer mColunaPreenchida = 0;
    /**
     * Brazilian Portuguese locale, used only to format the printed date and time strings. The
     * input patterns are parsed without it.
     */
    private static final Locale LOCALE = new Locale("pt", "BR");

    /**
     * Only stores the printer and the XML. All parsing and printing wait until print() is called.
     */
    public BluetoothPrinterLayoutSATEstreito(BluetoothPrinter pBluetoothPrinter, String pDados) {
        this.mBluetoothPrinter = pBluetoothPrinter;
        this.mDados = pDados;
    }

    /**
     * Single hook that print() goes through before the print sequence starts.
     */
    protected void init()
    {
        printInternal();
    }

    /**
     * Runs the whole print sequence synchronously, including the fixed sleeps in printInternal,
     * and returns this instance. Failures inside the sequence are logged, not thrown.
     */
    public BluetoothPrinterLayoutSATEstreito print() throws Exception {
        this.init();
        return this;
    }

    /**
     * Blocks the calling thread for at least 3 seconds on the first path and about 12 seconds on
     * the second, because of the Thread.sleep calls.
     */
    public void printInternal()
    {
        // Printers of these two types get the four-job sequence, where the barcode and QR code are
        // sent on their own. Every other printer takes the two-job branch.
        if (this.mBluetoothPrinter instanceof GenericBluetoothPrinter
             || (this.mBluetoothPrinter instanceof DatecBluetoothPrinter) )
        {
            try
            {
                /** Primeira parte da impressão **/
                configurePrintParte1();
                this.mBluetoothPrinter.open();
                this.mBluetoothPrinter.reset();
                this.mBluetoothPrinter.printContent();
                this.mBluetoothPrinter.open();
                this.mBluetoothPrinter.reset();
                // Prints the access key read by configurePrintParte1 as a medium CODE 128 barcode
                // in a job of its own.
                this.mBluetoothPrinter.createBarCodeMini(BluetoothPrinter.BarcodeType.CODE_128, BluetoothPrinter.BarcodeSize.MEDIO, ChaveAcesso);
                this.mBluetoothPrinter.printContent();
                this.mBluetoothPrinter.open();
                this.mBluetoothPrinter.reset();
                // Sends the QR code at QR_CODE_SIZE_8 in its own job, unlike the generic branch,
                // which uses QR_CODE_SIZE_1 inside its footer.
                this.mBluetoothPrinter.createQRCodeMini(mQrCode, BluetoothPrinter.QRCodeSize.QR_CODE_SIZE_8);
                this.mBluetoothPrinter.printContent();
                // Continues the row counter from where part 1 stopped. This is unlike the generic
                // part 2, which restarts it at 0.
                configurePrintParte2();
                this.mBluetoothPrinter.open();
                this.mBluetoothPrinter.reset();
                this.mBluetoothPrinter.printContent();
                // The success callback fires only if the link still reports as connected after the
                // last job.
                if (this.mBluetoothPrinter.isConnected()) {
                    this.mBluetoothPrinter.callBluetoothPrinterSucess();
                }
            } catch (Exception e) {
                Log.d("ERRO_IMPRESSORA","erro " + e.getMessage());
            } finally {
                try {
                    // The 3-second pause comes before closeConnection, so the connection stays
                    // open for a while after the last job has been sent.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.mBluetoothPrinter.closeConnection();
            }
        }else{//caso genérico de impressão
            try
            {
                /** Primeira parte da impressão **/
                configurePrintGenericTwoParte1();
                this.mBluetoothPrinter.open();
                this.mBluetoothPrinter.reset();
                this.mBluetoothPrinter.printContent();
                // The callback can fire once per half, so a full print can report success twice.
                if (this.mBluetoothPrinter.isConnected()) {
                    this.mBluetoothPrinter.callBluetoothPrinterSucess();
                }
            } catch (Exception e) {
                Log.d("ERRO_IMPRESSORA","erro " + e.getMessage());
            } finally {
                try {
                    // This finally block does not close the connection, so the link stays open
                    // across both halves.
                    Thread.sleep(4500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            try {
                // Second 4.5-second pause. Together with the finally sleep above, there are about
                // 9 seconds between the two halves, and it runs even if the first half failed.
                Thread.sleep(4500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try
            {
                // Second half: QR code, consumer, SAT serial, date and time, and the fixed footer
                // text.
                configurePrintGenericTwoParte2();
                this.mBluetoothPrinter.open();
                this.mBluetoothPrinter.reset();
                this.mBluetoothPrinter.printContent();
                if (this.mBluetoothPrinter.isConnected()) {
                    this.mBluetoothPrinter.callBluetoothPrinterSucess();
                }
            } catch (Exception e) {
                Log.d("ERRO_IMPRESSORA","erro " + e.getMessage());
            } finally {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The only close on this branch, reached after the second half and a further
                // 3-second pause.
                this.mBluetoothPrinter.closeConnection();
            }

        }
    }

    // Recusa DOCTYPE no XML recebido para não resolver entidades externas
    private static DocumentBuilderFactory novaDocumentBuilderFactory() {
        // The try/catch below only covers the DOCTYPE setting. Creating the factory itself is not
        // guarded.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Fallback for parsers that reject the feature: entity references are then left
            // unexpanded instead of DOCTYPE being refused.
            dbf.setExpandEntityReferences(false);
        }
        return dbf;
    }

    /**
     * Builds the closing section of the two-job layout. It restarts the row counter at 0 and
     * begins with a small QR code of mQrCode, so configurePrintGenericTwoParte1 must already have
     * run.
     */
    protected void configurePrintGenericTwoParte2() throws Exception
    {

        Node timeNode;
        DocumentBuilderFactory dbf = novaDocumentBuilderFactory();
        DocumentBuilder db;
        try {
            db = dbf.newDocumentBuilder();
            // Reparses the whole XML. Parser, SAX and I/O errors are printed below and rethrown,
            // so they reach printInternal like NumberFormatException, ParseException and
            // NullPointerException.
            Document doc = db.parse(new InputSource(new StringReader(this.mDados)));
            NodeList listOfmmenPrinc = doc.getDocumentElement().getChildNodes();

            // Runs on the first element child of the root. Text nodes before it, such as
            // indentation whitespace, are skipped.
            for (int temp = 0; temp < listOfmmenPrinc.getLength(); temp++) {

                timeNode = listOfmmenPrinc.item(temp);
                if (timeNode.getNodeType() == Node.ELEMENT_NODE) {
                    // Uses mQrCode as it is at this moment. If part 1 found no assinaturaQRCODE,
                    // this is an empty string.
                    mBluetoothPrinter.createQRCodeMini(mQrCode, BluetoothPrinter.QRCodeSize.QR_CODE_SIZE_1);
                    // Resetting to 0 here makes the QR code and this section start their own
                    // numbering, separate from the first half.
                    mBluetoothPrinter.writeText("", mLinhaAtual = 0, 0);
                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);

                    Element elem = (Element) timeNode;

                    Element dest = (Element) elem.getElementsByTagName("dest").item(0);
                    // printConsumidoro expects a dest element. Without it it throws, and
                    // printInternal logs the failure.
                    printConsumidoro(dest);

                    Element ide = (Element) elem.getElementsByTagName("ide").item(0);

                    // The serial number is optional: with no nserieSAT element, the line reads
                    // "No. Serie do SAT " followed by nothing.
                    String nserieSAT = (ide.getElementsByTagName("nserieSAT").item(0) != null ? ide.getElementsByTagName("nserieSAT").item(0).getChildNodes().item(0).getNodeValue() : "");

                    mBluetoothPrinter.writeText("No. Serie do SAT " + nserieSAT, ++mLinhaAtual, 0);

                    String data = "";
                    String hora = "";
                    Date date;

                    // dEmi is read as yyyyMMdd and printed as dd/MM/yyyy. A value in another
                    // layout throws ParseException, which ends this section.
                    if (ide.getElementsByTagName("dEmi").item(0) != null) {
                        date = new SimpleDateFormat("yyyyMMdd").parse(ide.getElementsByTagName("dEmi").item(0).getChildNodes().item(0).getNodeValue());
                        data = new SimpleDateFormat("dd/MM/yyyy", LOCALE).format(date);
                    }

                    // hEmi is read as HHmmss, so "143005" prints as "14:30:05". When a part is
                    // missing, only the separator remains, for example " - 14:30:05".
                    if (ide.getElementsByTagName("hEmi").item(0) != null) {
                        date = new SimpleDateFormat("HHmmss").parse(ide.getElementsByTagName("hEmi").item(0).getChildNodes().item(0).getNodeValue());
                        hora = new SimpleDateFormat("HH:mm:ss", LOCALE).format(date);
                    }
                    mBluetoothPrinter.writeText(data + " - " + hora, ++mLinhaAtual, 0);

                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    // Skips a row index without writing, so the next text block starts one row
                    // further down.
                    ++mLinhaAtual;

                    // The centred text passes through getTextoFormatado, which pads both sides
                    // (see that method for the widths).
                    mBluetoothPrinter.writeText(getTextoFormatado("Consulte o QR CODE pelo", 30), mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTextoFormatado("Aplicativo 'De olho na nota',", 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTextoFormatado("disponível na APPStore(Apple)", 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTextoFormatado("e Play Store(Android)", 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("*Valor aproximado dos tributos", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("do item", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("-------------------------------", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("Desenv. por: Alfa Software", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    ++mLinhaAtual;

                    // Feeds two extra lines at the end, presumably as tear-off margin.
                    mBluetoothPrinter.feedLine(2);
                    break;
                }
            }
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
            throw e1;
        } catch (SAXException e1) {
            e1.printStackTrace();
            throw e1;
        } catch (IOException e1) {
            e1.printStackTrace();
            throw e1;
        }

    }

    /**
     * Builds the header, items, totals, payments, notes and formatted access key of the two-job
     * layout. It stores ChaveAcesso and mQrCode and appends the CODE 128 barcode to the same
     * buffer.
     */
    protected void configurePrintGenericTwoParte1() throws Exception
    {
        Node timeNode;
        DocumentBuilderFactory dbf = novaDocumentBuilderFactory();
        DocumentBuilder db;
        try {
            db = dbf.newDocumentBuilder();
            // Same parsing and first-child rule as the second half: only the first element child
            // of the root is examined.
            Document doc = db.parse(new InputSource(new StringReader(this.mDados)));
            NodeList listOfmmenPrinc = doc.getDocumentElement().getChildNodes();

            for (int temp = 0; temp < listOfmmenPrinc.getLength(); temp++) {

                timeNode = listOfmmenPrinc.item(temp);
                if (timeNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element elem = (Element) timeNode;

                    Element emit = (Element) elem.getElementsByTagName("emit").item(0);
                    // printEmitent resets the row counter to 1, so the coupon always starts on the
                    // same row numbers whatever an earlier print left behind.
                    printEmitent(emit);

                    // An absent nCFe still prints the header, only with an empty number.
                    String nCFe = (elem.getElementsByTagName("nCFe").item(0) != null ? elem.getElementsByTagName("nCFe").item(0).getChildNodes().item(0).getNodeValue() : "");
                    mBluetoothPrinter.writeText(getTextoFormatado("Extrato No. " + nCFe + " do", 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTextoFormatado("CUPOM FISCAL ELETRÔNICO - SAT", 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(" ", ++mLinhaAtual, 0);

                    mBluetoothPrinter.writeText("#|Cod|Desc|Qtd|UN|Vl U|(Vl T)*", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("Vl Item R$", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("--------------------------------", ++mLinhaAtual, 0);

                    // Item lines are written between the column header and the totals. Each det
                    // child of this element adds two to seven rows.
                    printProduto(elem);

                    Element total = (Element) elem.getElementsByTagName("total").item(0);
                    // vProd, vDesc, vOutro and vCFe must exist as elements, and only their text
                    // may be empty, which then counts as 0. vCfeLei12741 may be absent entirely.
                    Node noVProd = total.getElementsByTagName("vProd").item(0).getChildNodes().item(0);
                    float vProd = (noVProd != null ? Float.valueOf(total.getElementsByTagName("vProd").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                    float vDesc = (total.getElementsByTagName("vDesc").item(0).getChildNodes().item(0) != null ? Float.valueOf(total.getElementsByTagName("vDesc").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                    float vOutro = (total.getElementsByTagName("vOutro").item(0).getChildNodes().item(0) != null ? Float.valueOf(total.getElementsByTagName("vOutro").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                    float vCFe = (total.getElementsByTagName("vCFe").item(0).getChildNodes().item(0) != null ? Float.valueOf(total.getElementsByTagName("vCFe").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                    float vCfeLei12741 = (total.getElementsByTagName("vCfeLei12741").item(0) != null ? Float.valueOf(total.getElementsByTagName("vCfeLei12741").item(0).getChildNodes().item(0).getNodeValue()) : 0);

                    // These labels are longer than the ones in configurePrintParte1. When label
                    // plus value reach 30 characters, getTotalizadoresFormatado adds no spaces at
                    // all.
                    mBluetoothPrinter.writeText(getTotalizadoresFormatado("Tot. bruto de itens", vProd, 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTotalizadoresFormatado("Tot. desc. sobre itens", vDesc, 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTotalizadoresFormatado("Tot. acres. sobre itens", vOutro, 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTotalizadoresFormatado("Total R$ ", vCFe, 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);

                    Element pgto = (Element) elem.getElementsByTagName("pgto").item(0);
                    // printPagamentos needs a pgto element and writes one row per MP child plus an
                    // optional change row.
                    printPagamentos(pgto);

                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);

                    Element obsfisco = (Element) elem.getElementsByTagName("obsFisco").item(0);
                    // obsFisco is optional: without it, printObsFisco writes nothing.
                    printObsFisco(obsfisco);

                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    String infCpl = " ";
                    // infCpl starts as a single space, so the check below sees a non-empty value
                    // when the element is missing.
                    if (elem.getElementsByTagName("infCpl").item(0) != null) {
                        infCpl = elem.getElementsByTagName("infCpl").item(0).getChildNodes().item(0).getNodeValue();
                    }

                    if (infCpl != "") {
                        mBluetoothPrinter.writeText("OBSERVAÇÕES DO CONTRIBUINTE", ++mLinhaAtual, 0);
                        mBluetoothPrinter.writeText(infCpl, ++mLinhaAtual, 0);
                    }
                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("Valor aproximado dos tributos ", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTotalizadoresFormatado("deste cupom R$ ", vCfeLei12741, 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("(Conforme Lei Fed. 12.741/2012)", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(" - Fonte IBPT", ++mLinhaAtual, 0);

                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);

                    // Only the Id attribute of the first root child is used. The "CFE" prefix is
                    // removed wherever it appears after upper-casing.
                    String Id = (elem.getAttribute("Id")).toUpperCase().replace("CFE", "");

                    // Splits the key into groups of four characters: positions 0 to 23 on this
                    // row, and 24 to 39 plus everything from 40 on the next. The Id needs at least
                    // 40 characters, or substring throws StringIndexOutOfBoundsException.
                    String id1 = Id.substring(0, 4) + " ";
                    id1 += Id.substring(4).substring(0, 4) + " ";
                    id1 += Id.substring(8).substring(0, 4) + " ";
                    id1 += Id.substring(12).substring(0, 4) + " ";
                    id1 += Id.substring(16).substring(0, 4) + " ";
                    id1 += Id.substring(20).substring(0, 4) + " ";
                    mBluetoothPrinter.writeText(getTextoFormatado(id1, 30), ++mLinhaAtual, 0);

                    id1 = Id.substring(24).substring(0, 4) + " ";
                    id1 += Id.substring(28).substring(0, 4) + " ";
                    id1 += Id.substring(32).substring(0, 4) + " ";
                    id1 += Id.substring(36).substring(0, 4) + " ";
                    // Takes the whole remainder without a length limit. A 44-character key
                    // therefore ends with its last four characters as a fifth group.
                    id1 += Id.substring(40);
                    mBluetoothPrinter.writeText(getTextoFormatado(id1, 30), ++mLinhaAtual, 0);

                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);

                    // Stored for later use: in the four-job branch, printInternal sends this value
                    // as a separate barcode.
                    this.ChaveAcesso = Id;

                    // Reset to empty first, so a coupon without assinaturaQRCODE never reuses the
                    // QR payload from an earlier call.
                    mQrCode = "";
                    if (elem.getElementsByTagName("assinaturaQRCODE").item(0) != null) {
                        mQrCode = elem.getElementsByTagName("assinaturaQRCODE").item(0).getChildNodes().item(0).getNodeValue();
                    }
                    // The barcode goes into the same buffer as the text, so in this layout it
                    // prints right after the split key.
                    mBluetoothPrinter.createBarCodeMini(BluetoothPrinter.BarcodeType.CODE_128, BluetoothPrinter.BarcodeSize.MEDIO, this.ChaveAcesso);

                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    break;

                }
            }
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
            throw e1;
        } catch (SAXException e1) {
            e1.printStackTrace();
            throw e1;
        } catch (IOException e1) {
            e1.printStackTrace();
            throw e1;
        }

    }

    /**
     * Builds the closing section of the four-job layout. It is the same as the generic second
     * half, except that it does not reset the row counter and does not put a QR code into the
     * buffer, since printInternal has already sent one.
     */
    protected void configurePrintParte2() throws Exception {

        Node timeNode;
        DocumentBuilderFactory dbf = novaDocumentBuilderFactory();
        DocumentBuilder db;
        try {
            db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(this.mDados)));
            NodeList listOfmmenPrinc = doc.getDocumentElement().getChildNodes();

            for (int temp = 0; temp < listOfmmenPrinc.getLength(); temp++) {

                timeNode = listOfmmenPrinc.item(temp);
                if (timeNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element elem = (Element) timeNode;

                    Element dest = (Element) elem.getElementsByTagName("dest").item(0);
                    // Picks up rows right after the last index that configurePrintParte1 used.
                    printConsumidoro(dest);

                    Element ide = (Element) elem.getElementsByTagName("ide").item(0);

                    String nserieSAT = (ide.getElementsByTagName("nserieSAT").item(0) != null ? ide.getElementsByTagName("nserieSAT").item(0).getChildNodes().item(0).getNodeValue() : "");

                    mBluetoothPrinter.writeText("No. Serie do SAT " + nserieSAT, ++mLinhaAtual, 0);

                    String data = "";
                    String hora = "";
                    Date date;

                    if (ide.getElementsByTagName("dEmi").item(0) != null) {
                        date = new SimpleDateFormat("yyyyMMdd").parse(ide.getElementsByTagName("dEmi").item(0).getChildNodes().item(0).getNodeValue());
                        data = new SimpleDateFormat("dd/MM/yyyy", LOCALE).format(date);
                    }

                    if (ide.getElementsByTagName("hEmi").item(0) != null) {
                        date = new SimpleDateFormat("HHmmss").parse(ide.getElementsByTagName("hEmi").item(0).getChildNodes().item(0).getNodeValue());
                        hora = new SimpleDateFormat("HH:mm:ss", LOCALE).format(date);
                    }
                    // Same date and time handling as configurePrintGenericTwoParte2: a missing
                    // dEmi or hEmi leaves that side of the " - " empty.
                    mBluetoothPrinter.writeText(data + " - " + hora, ++mLinhaAtual, 0);

                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    ++mLinhaAtual;

                    mBluetoothPrinter.writeText(getTextoFormatado("Consulte o QR CODE pelo", 30), mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTextoFormatado("Aplicativo 'De olho na nota',", 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTextoFormatado("disponível na APPStore(Apple)", 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTextoFormatado("e Play Store(Android)", 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("*Valor aproximado dos tributos", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("do item", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("-------------------------------", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("Desenv. por: Alfa Software", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    ++mLinhaAtual;

                    mBluetoothPrinter.feedLine(2);
                    break;

                }
            }
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
            throw e1;
        } catch (SAXException e1) {
            e1.printStackTrace();
            throw e1;
        } catch (IOException e1) {
            e1.printStackTrace();
            throw e1;
        }

    }

    /**
     * First part of the four-job layout. It writes the same content as
     * configurePrintGenericTwoParte1 with shorter total labels, but it creates no barcode. It only
     * stores ChaveAcesso and mQrCode, which printInternal turns into separate jobs.
     */
    protected void configurePrintParte1() throws Exception
    {

        Node timeNode;
        DocumentBuilderFactory dbf = novaDocumentBuilderFactory();
        DocumentBuilder db;
        try {
            db = dbf.newDocumentBuilder();
            // The XML is parsed here for the first time in this branch. If this fails, the error
            // reaches printInternal and the barcode and QR jobs are not sent.
            Document doc = db.parse(new InputSource(new StringReader(this.mDados)));
            NodeList listOfmmenPrinc = doc.getDocumentElement().getChildNodes();

            // Handles only the first element child of the root, just like the other configure
            // methods.
            for (int temp = 0; temp < listOfmmenPrinc.getLength(); temp++) {

                timeNode = listOfmmenPrinc.item(temp);
                if (timeNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element elem = (Element) timeNode;

                    Element emit = (Element) elem.getElementsByTagName("emit").item(0);
                    printEmitent(emit);

                    // The number line is centred with getTextoFormatado and is missing only its
                    // number when nCFe is absent.
                    String nCFe = (elem.getElementsByTagName("nCFe").item(0) != null ? elem.getElementsByTagName("nCFe").item(0).getChildNodes().item(0).getNodeValue() : "");
                    mBluetoothPrinter.writeText(getTextoFormatado("Extrato No. " + nCFe + " do", 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTextoFormatado("CUPOM FISCAL ELETRÔNICO - SAT", 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(" ", ++mLinhaAtual, 0);

                    mBluetoothPrinter.writeText("#|Cod|Desc|Qtd|UN|Vl U|(Vl T)*", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("Vl Item R$", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("--------------------------------", ++mLinhaAtual, 0);

                    // Same item rendering as the two-job layout, shared through printProduto.
                    printProduto(elem);

                    Element total = (Element) elem.getElementsByTagName("total").item(0);
                    Node noVProd = total.getElementsByTagName("vProd").item(0).getChildNodes().item(0);
                    float vProd = (noVProd != null ? Float.valueOf(total.getElementsByTagName("vProd").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                    float vDesc = (total.getElementsByTagName("vDesc").item(0).getChildNodes().item(0) != null ? Float.valueOf(total.getElementsByTagName("vDesc").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                    float vOutro = (total.getElementsByTagName("vOutro").item(0).getChildNodes().item(0) != null ? Float.valueOf(total.getElementsByTagName("vOutro").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                    float vCFe = (total.getElementsByTagName("vCFe").item(0).getChildNodes().item(0) != null ? Float.valueOf(total.getElementsByTagName("vCFe").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                    float vCfeLei12741 = (total.getElementsByTagName("vCfeLei12741").item(0) != null ? Float.valueOf(total.getElementsByTagName("vCfeLei12741").item(0).getChildNodes().item(0).getNodeValue()) : 0);

                    // Short labels keep label plus value under 30 characters, so the values stay
                    // right-aligned on this layout.
                    mBluetoothPrinter.writeText(getTotalizadoresFormatado("Tot. bruto", vProd, 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTotalizadoresFormatado("Tot. desc.", vDesc, 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTotalizadoresFormatado("Tot. acres.", vOutro, 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTotalizadoresFormatado("Total R$ ", vCFe, 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);

                    Element pgto = (Element) elem.getElementsByTagName("pgto").item(0);
                    printPagamentos(pgto);

                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);

                    Element obsfisco = (Element) elem.getElementsByTagName("obsFisco").item(0);
                    printObsFisco(obsfisco);

                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    String infCpl = " ";
                    if (elem.getElementsByTagName("infCpl").item(0) != null) {
                        infCpl = elem.getElementsByTagName("infCpl").item(0).getChildNodes().item(0).getNodeValue();
                    }

                    if (infCpl != "") {
                        mBluetoothPrinter.writeText("OBSERVAÇÕES DO CONTRIBUINTE", ++mLinhaAtual, 0);
                        mBluetoothPrinter.writeText(infCpl, ++mLinhaAtual, 0);
                    }
                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("Valor aproximado dos tributos ", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(getTotalizadoresFormatado("deste cupom R$ ", vCfeLei12741, 30), ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText("(Conforme Lei Fed. 12.741/2012)", ++mLinhaAtual, 0);
                    mBluetoothPrinter.writeText(" - Fonte IBPT", ++mLinhaAtual, 0);

                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);

                    // The key is computed the same way as in the two-job layout and needs at least
                    // 40 characters after "CFE" is removed.
                    String Id = (elem.getAttribute("Id")).toUpperCase().replace("CFE", "");

                    String id1 = Id.substring(0, 4) + " ";
                    id1 += Id.substring(4).substring(0, 4) + " ";
                    id1 += Id.substring(8).substring(0, 4) + " ";
                    id1 += Id.substring(12).substring(0, 4) + " ";
                    id1 += Id.substring(16).substring(0, 4) + " ";
                    id1 += Id.substring(20).substring(0, 4) + " ";
                    mBluetoothPrinter.writeText(getTextoFormatado(id1, 30), ++mLinhaAtual, 0);

                    id1 = Id.substring(24).substring(0, 4) + " ";
                    id1 += Id.substring(28).substring(0, 4) + " ";
                    id1 += Id.substring(32).substring(0, 4) + " ";
                    id1 += Id.substring(36).substring(0, 4) + " ";
                    id1 += Id.substring(40);
                    mBluetoothPrinter.writeText(getTextoFormatado(id1, 30), ++mLinhaAtual, 0);

                    mBluetoothPrinter.writeText("", ++mLinhaAtual, 0);

                    // Read by printInternal right after this method returns, to build the separate
                    // barcode job.
                    this.ChaveAcesso = Id;

                    mQrCode = "";
                    // The QR payload is read only when the element exists. Otherwise the following
                    // QR job is sent with an empty string.
                    if (elem.getElementsByTagName("assinaturaQRCODE").item(0) != null) {
                        mQrCode = elem.getElementsByTagName("assinaturaQRCODE").item(0).getChildNodes().item(0).getNodeValue();
                    }
                    break;

                }
            }
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
            throw e1;
        } catch (SAXException e1) {
            e1.printStackTrace();
            throw e1;
        } catch (IOException e1) {
            e1.printStackTrace();
            throw e1;
        }

    }

    /**
     * Right-aligns a currency value after a label by padding with spaces up to the column count.
     * Values come from Formatadores.formataMoeda.
     */
    public String getTotalizadoresFormatado(String texto, float valor, int colunas) throws ParseException {
        String valorstr = Formatadores.getInstance().formataMoeda(valor);
        String espacos = "";
        if (texto.length() < colunas) {
            // Gap = columns minus (label length + value length). The loop runs gap + 1 times, so a
            // 9-character label with a 5-character value and 30 columns gets 17 spaces and makes
            // 31 characters.
            int posicoes = (colunas - (texto.length() + valorstr.length()));
            // A negative gap runs the loop zero times, so an over-long label is joined directly to
            // its value. A gap of 0 still adds one space.
            for (int i = 0; i <= posicoes; i++) {
                espacos += " ";
            }
        }
        texto += espacos;
        // No padding happens when the label alone fills the column count. The result is then
        // longer than the line and wrapping is left to the printer.
        return texto + valorstr;
    }

    /**
     * Places a currency value after a label, padding both sides of the label with the same number
     * of spaces.
     */
    public String getProdutoFormatado(String texto, float valor, int colunas) throws ParseException {
        String valorstr = Formatadores.getInstance().formataMoeda(valor);
        String espacos = "";
        if (texto.length() < colunas) {
            // Integer division truncates before Math.round, so it has no effect. An empty label
            // with a 5-character value gives (30 − 5) / 2 = 12, and the loop adds 13 spaces.
            Integer posicoes = Math.round((colunas - (texto.length() + valorstr.length())) / 2);
            for (int i = 0; i <= posicoes; i++) {
                espacos += " ";
            }
        }

        // Padding appears twice: 13 + 0 + 13 + 5 = 31 characters in the example above, which
        // pushes the value towards the right edge.
        return espacos + texto + espacos + valorstr;
    }

    /**
     * Turns a payment-method code into its printed name. Each ternary overwrites the result only
     * when its code matches.
     */
    public String CodigoMPToDescricao(int Cod) {
        String result = (Cod == 1 ? "Dinheiro" : "");
        result = (Cod == 2 ? "Cheque" : result);
        result = (Cod == 3 ? "Cartão Crédito" : result);
        result = (Cod == 4 ? "Cartão Débito" : result);
        result = (Cod == 5 ? "Crédito Loja" : result);
        result = (Cod == 10 ? "Vale Alimentação" : result);
        result = (Cod == 11 ? "Vale Refeição" : result);
        result = (Cod == 12 ? "Vale Presente" : result);
        result = (Cod == 13 ? "Vale Combustível" : result);
        result = (Cod == 99 ? "Outros" : result);
        // Any code not listed, including the 0 that printPagamentos uses for an empty cMP, returns
        // an empty string, so the row shows only the value.
        return result;
    }

    /**
     * Walks only the direct children of the element. Each child whose trimmed, upper-cased name is
     * DET becomes one item block, numbered in document order.
     */
    public void printProduto(Element ChildElem) throws ParseException {
        NodeList ChildChild = ChildElem.getChildNodes();
        Integer coluna = 0;
        int contProduto = 0;
        for (int y = 0; y < ChildChild.getLength(); y++) {
            Node no = ChildChild.item(y);
            // The name comparison ignores case and surrounding spaces, so a child named "det" or
            // "Det" counts too.
            if (no.getNodeName().trim().toUpperCase().equals("DET")) {
                contProduto += 1;
                if (no.getNodeType() == Node.ELEMENT_NODE) {
                    Element det = (Element) no;
                    // Item numbers are left-padded to three digits: 7 becomes "007", 42 becomes
                    // "042", and numbers from 100 up stay as they are.
                    String nItem = (contProduto < 10 ? "00" + contProduto : contProduto >= 10 && contProduto <= 99 ? "0" + contProduto : contProduto + "");

                    // xProd, cProd, qCom, uCom, vUnCom, vProd and vItem must exist inside each
                    // det. Only their text may be empty, which gives "" or 0.
                    String xProd = (det.getElementsByTagName("xProd").item(0).getChildNodes().item(0) != null ? det.getElementsByTagName("xProd").item(0).getChildNodes().item(0).getNodeValue() : "");
                    String cProd = (det.getElementsByTagName("cProd").item(0).getChildNodes().item(0) != null ? det.getElementsByTagName("cProd").item(0).getChildNodes().item(0).getNodeValue() : "");
                    // Number, code and description all go on one row, using the writeText overload
                    // that takes a width of 30 and a false flag.
                    mBluetoothPrinter.writeText(nItem + "  " + cProd + " " + xProd, ++mLinhaAtual, coluna, 30, false);

                    // Quantity is parsed as float and printed through formataMoeda, while the unit
                    // price and the approximate-tax value are printed as raw strings from the XML.
                    float qCom = (det.getElementsByTagName("qCom").item(0).getChildNodes().item(0) != null ? Float.valueOf(det.getElementsByTagName("qCom").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                    String uCom = (det.getElementsByTagName("uCom").item(0).getChildNodes().item(0) != null ? det.getElementsByTagName("uCom").item(0).getChildNodes().item(0).getNodeValue() : "");
                    String vUnCom = (det.getElementsByTagName("vUnCom").item(0).getChildNodes().item(0) != null ? det.getElementsByTagName("vUnCom").item(0).getChildNodes().item(0).getNodeValue() : "");
                    // The approximate tax for the item appears in parentheses followed by "*",
                    // which is what the "*Valor aproximado dos tributos" footer note refers to.
                    String vItem12741 = (det.getElementsByTagName("vItem12741").item(0) != null ? det.getElementsByTagName("vItem12741").item(0).getChildNodes().item(0).getNodeValue() : "");

                    float vProd = (det.getElementsByTagName("vProd").item(0).getChildNodes().item(0) != null ? Float.valueOf(det.getElementsByTagName("vProd").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                    // getElementsByTagName searches all descendants of det. The first vDesc,
                    // vOutro or vDeducISSQN found anywhere inside the item is used, and 0
                    // when none exists.
                    float vDesc = (det.getElementsByTagName("vDesc").item(0) != null ? Float.valueOf(det.getElementsByTagName("vDesc").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                    float vOutro = (det.getElementsByTagName("vOutro").item(0) != null ? Float.valueOf(det.getElementsByTagName("vOutro").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                    float vliquido = (det.getElementsByTagName("vItem").item(0).getChildNodes().item(0) != null ? Float.valueOf(det.getElementsByTagName("vItem").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                    float vDeducISSQN = (det.getElementsByTagName("vDeducISSQN").item(0) != null ? Float.valueOf(det.getElementsByTagName("vDeducISSQN").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                    Node issqn = det.getElementsByTagName("ISSQN").item(0);
                    float vBC = (issqn != null && ((Element) issqn).getElementsByTagName("vBC").item(0) != null ? Float.valueOf(((Element) issqn).getElementsByTagName("vBC").item(0).getChildNodes().item(0).getNodeValue()) : 0);

                    // Second row: quantity, unit and unit price, then the item's approximate tax.
                    mBluetoothPrinter.writeText(Formatadores.getInstance().formataMoeda(qCom) + " " + uCom + " X " + vUnCom + " (" + vItem12741 + ")* ", ++mLinhaAtual, coluna);
                    // Third row: the gross item value, placed by getProdutoFormatado with an empty
                    // label.
                    mBluetoothPrinter.writeText(getProdutoFormatado("", vProd, 30), ++mLinhaAtual, coluna);

                    // The discount and surcharge rows are written only for non-zero values, so a
                    // plain item takes exactly three rows.
                    if (vDesc != 0) {
                        mBluetoothPrinter.writeText(getTotalizadoresFormatado("desc. sobre item ", vDesc, 30), ++mLinhaAtual, coluna);
                    }
                    if (vOutro != 0) {
                        mBluetoothPrinter.writeText(getTotalizadoresFormatado("acres. sobre item ", vOutro, 30), ++mLinhaAtual, coluna);
                    }

                    // The net value row appears when there is a discount or a surcharge, placed
                    // after those rows.
                    if ((vOutro != 0) || (vDesc != 0)) {
                        mBluetoothPrinter.writeText(getTotalizadoresFormatado("valor líquido ", vliquido, 30), ++mLinhaAtual, coluna);
                    }
                    if (vDeducISSQN != 0) {
                        mBluetoothPrinter.writeText(getTotalizadoresFormatado("ded. para ISSQN ", vDeducISSQN, 30), ++mLinhaAtual, coluna);
                    }
                    // This row shows the ISSQN calculation base, read from vBC inside the ISSQN
                    // group.
                    if (vBC != 0) {
                        mBluetoothPrinter.writeText(getTotalizadoresFormatado("base cal. ISSQN ", vBC, 30), ++mLinhaAtual, coluna);
                    }

                }

            }

        }
    }

    /**
     * Centres text within the given column count by putting equal padding on both sides. Text at
     * or over the limit is returned unchanged.
     */
    public String getTextoFormatado(String texto, int colunas) {
        String espacos = "";
        if (texto.length() < colunas) {
            // (30 − 18) / 2 = 6, so an 18-character text gets 7 spaces on each side because the
            // loop is inclusive, giving 32 characters in total.
            Integer posicoes = Math.round((colunas - (texto.length())) / 2);
            for (int i = 0; i <= posicoes; i++) {
                espacos += " ";
            }
        }
        // The right-hand padding is kept, so the centred string is always longer than the text by
        // twice the padding.
        texto = espacos + texto + espacos;
        return texto;
    }

    /**
     * Writes three rows: a fixed "Consumidor: " caption, the masked document number, and the name.
     * When there is no document number, the second row is empty.
     */
    public void printConsumidoro(Element ChildElem) throws Exception {
        NodeList CNPJ = ChildElem.getElementsByTagName("CNPJ");
        Integer coluna = 0;
        String cnpjOuCpf = (CNPJ.item(0) != null ? Formatadores.getInstance().CNPJ_CPFSetMask(ChildElem.getElementsByTagName("CNPJ").item(0).getChildNodes().item(0).getNodeValue()) : "");

        // When both are present, the CPF takes precedence over the CNPJ, because it is evaluated
        // second and overwrites the CNPJ value.
        cnpjOuCpf = (ChildElem.getElementsByTagName("CPF").item(0) != null ? Formatadores.getInstance().CNPJ_CPFSetMask(ChildElem.getElementsByTagName("CPF").item(0).getChildNodes().item(0).getNodeValue()) : cnpjOuCpf);

        // A dest without an xNome element, or with empty xNome text, prints an empty row.
        String xNome = (ChildElem.getElementsByTagName("xNome").item(0) != null && ChildElem.getElementsByTagName("xNome").item(0).getChildNodes().item(0) != null ? ChildElem.getElementsByTagName("xNome").item(0).getChildNodes().item(0).getNodeValue() : "");
        mBluetoothPrinter.writeText("Consumidor: ", ++mLinhaAtual, coluna);
        mBluetoothPrinter.writeText(cnpjOuCpf, ++mLinhaAtual, coluna);
        mBluetoothPrinter.writeText(xNome, ++mLinhaAtual, coluna);

    }

    /**
     * Takes the first xTexto descendant's text, or "" when it has no text child, and writes it
     * with its own length as the width argument. A present obsFisco must have an xTexto element;
     * a missing one (null) writes nothing.
     */
    public void printObsFisco(Element ChElem) throws Exception {
        if (ChElem == null) return;
        NodeList ChildObs = ChElem.getChildNodes();
        for (int i = 0; i < ChildObs.getLength(); i++) {
            Node no = ChildObs.item(i);

            String xTexto = (ChElem.getElementsByTagName("xTexto").item(0).getChildNodes().item(0) != null ? ChElem.getElementsByTagName("xTexto").item(0).getChildNodes().item(0).getNodeValue() : "");
            mBluetoothPrinter.writeText(xTexto, ++mLinhaAtual, 0, xTexto.length(), true);
            break;
        }
    }

    /**
     * Writes one right-aligned row per MP child of pgto, in document order, then a change row when
     * there is one.
     */
    public void printPagamentos(Element CHElem) throws Exception {
        NodeList ChildProd = CHElem.getChildNodes();
        Integer coluna = 0;
        for (int i = 0; i < ChildProd.getLength(); i++) {
            Node no = ChildProd.item(i);
            // The same trimmed, case-insensitive name match as for DET items. Other children of
            // pgto are skipped.
            if (no.getNodeName().trim().toUpperCase().equals("MP")) {
                Element mp = (Element) no;

                // cMP must be an integer string, or Integer.valueOf throws NumberFormatException.
                // An empty cMP counts as 0, which CodigoMPToDescricao maps to an empty name.
                int cMP = (mp.getElementsByTagName("cMP").item(0).getChildNodes().item(0) != null ? Integer.valueOf(mp.getElementsByTagName("cMP").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                float vMP = (mp.getElementsByTagName("vMP").item(0).getChildNodes().item(0) != null ? Float.valueOf(mp.getElementsByTagName("vMP").item(0).getChildNodes().item(0).getNodeValue()) : 0);
                mBluetoothPrinter.writeText(getTotalizadoresFormatado(CodigoMPToDescricao(cMP) + " ", vMP, 30), ++mLinhaAtual, coluna);
            }
        }
        // vTroco is optional. When it is missing or equals 0, no change row is written.
        float vTroco = (CHElem.getElementsByTagName("vTroco").item(0) != null ? Float.valueOf(CHElem.getElementsByTagName("vTroco").item(0).getChildNodes().item(0).getNodeValue()) : 0);

        if (vTroco != 0) {
            mBluetoothPrinter.writeText(getTotalizadoresFormatado("Troco R$ ", vTroco, 30), ++mLinhaAtual, coluna);
        }

    }

    /**
     * Writes the store header. Its row numbering starts at 1 whatever an earlier print left, so
     * this method must be the first writer of each coupon.
     */
    public void printEmitent(Element ChElem) throws Exception {

        NodeList CNPJ = ChElem.getElementsByTagName("CNPJ");
        Integer coluna = 0;
        // CNPJ, xNome and IE must exist as elements, and only their text may be empty. xFant and
        // the address fields may be missing entirely.
        String strcnpj = CNPJ.item(0).getChildNodes().item(0) != null ? Formatadores.getInstance().CNPJ_CPFSetMask(ChElem.getElementsByTagName("CNPJ").item(0).getChildNodes().item(0).getNodeValue()) : "";
        String xNome = (ChElem.getElementsByTagName("xNome").item(0).getChildNodes().item(0) != null ? ChElem.getElementsByTagName("xNome").item(0).getChildNodes().item(0).getNodeValue() : "");
        String xFant = "";
        if (ChElem.getElementsByTagName("xFant").item(0) != null) {
            xFant = ChElem.getElementsByTagName("xFant").item(0).getChildNodes().item(0).getNodeValue();
        }
        String strie = (ChElem.getElementsByTagName("IE").item(0).getChildNodes().item(0) != null ? ChElem.getElementsByTagName("IE").item(0).getChildNodes().item(0).getNodeValue() : "");
        // IM is checked by list length, so its absence prints an empty value after "IM".
        String strim = (ChElem.getElementsByTagName("IM").getLength() == 0 ? "" : ChElem.getElementsByTagName("IM").item(0).getChildNodes().item(0).getNodeValue());

        // Restarts the shared row counter. The first-part methods rely on this, since they only
        // pre-increment from here on.
        mLinhaAtual = 1;
        String espacos = "";
        if (xFant.length() < 30) {
            Integer posicoes = Math.round((30 - (xFant.length())) / 2);
            for (int i = 0; i <= posicoes; i++) {
                espacos += " ";
            }
        }
        // The trade name uses the writeText overload with width 30 and false, and the legal name
        // below it uses the plain overload.
        mBluetoothPrinter.writeText(getTextoFormatado(xFant, 30), mLinhaAtual, coluna, 30, false);
        mBluetoothPrinter.writeText(getTextoFormatado(xNome, 30), ++mLinhaAtual, coluna);

        // Skips one row index, then writes a single space, which leaves a gap of two rows before
        // the address.
        ++mLinhaAtual;
        mBluetoothPrinter.writeText(" ", ++mLinhaAtual, coluna);

        // enderEmit must exist, or the reads below throw NullPointerException, which is logged in
        // printInternal.
        Element enderEmit = (Element) ChElem.getElementsByTagName("enderEmit").item(0);

        String xLgr = (enderEmit.getElementsByTagName("xLgr").item(0) != null ? enderEmit.getElementsByTagName("xLgr").item(0).getChildNodes().item(0).getNodeValue() : "");

        String nro = (enderEmit.getElementsByTagName("nro").item(0) != null ? enderEmit.getElementsByTagName("nro").item(0).getChildNodes().item(0).getNodeValue() : "");
        String xCpl = (enderEmit.getElementsByTagName("xCpl").item(0) != null ? enderEmit.getElementsByTagName("xCpl").item(0).getChildNodes().item(0).getNodeValue() : "");
        String xBairro = (enderEmit.getElementsByTagName("xBairro").item(0) != null ? enderEmit.getElementsByTagName("xBairro").item(0).getChildNodes().item(0).getNodeValue() : "");
        String xMun = "";
        if (enderEmit.getElementsByTagName("xMun").item(0) != null) {
            xMun = enderEmit.getElementsByTagName("xMun").item(0).getChildNodes().item(0).getNodeValue();
        }
        String CEP = "";
        if (enderEmit.getElementsByTagName("CEP").item(0) != null) {
            CEP = enderEmit.getElementsByTagName("CEP").item(0).getChildNodes().item(0).getNodeValue();
        }
        // Street, number, complement and district are joined with single spaces, so missing parts
        // leave extra spaces in the line.
        mBluetoothPrinter.writeText(xLgr + " " + nro + " " + xCpl + " " + xBairro, ++mLinhaAtual, coluna);
        mBluetoothPrinter.writeText(xMun, ++mLinhaAtual, coluna);
        mBluetoothPrinter.writeText("CNPJ " + strcnpj, ++mLinhaAtual, coluna);
        mBluetoothPrinter.writeText("IE " + strie + " IM " + strim, ++mLinhaAtual, coluna);

    }
}
