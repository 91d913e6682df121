/*
 * Prints a narrow-paper consumer electronic invoice receipt from an XML string over a Bluetooth
 * printer, in three passes driven by printInternal. configurePrintParte1 parses the XML and queues
 * the header, items, totals, payments, access key and consumer lines, and stores the QR code text.
 * printInternal then sends that text as its own QR pass. configurePrintParte2 reparses the same
 * XML and queues the number, series, authorization data, tax total and footer. The static line
 * counter mLinhaAtual is shared by every instance and every writer method, so part 1 must run
 * before part 2 because only part 1 sets the counter.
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

public class BluetoothPrinterLayoutNFCeEstreito {

    /**
     * Brazilian Portuguese locale, used only when formatting the emission and authorization
     * timestamps for printing.
     */
    private static final Locale LOCALE = new Locale("pt", "BR");
    /**
     * Only mColunaPreenchida gets 0 here; mLinhaAtual and mProxColuna start null, and mLinhaAtual
     * gets its first value of 1 in configurePrintParte1 and printEmitent.
     */
    private static Integer mLinhaAtual, mProxColuna, mColunaPreenchida = 0 ;

    /**
     * Printer driver that collects writeText calls and sends them on each printContent; every pass
     * in printInternal goes through it.
     */
    protected BluetoothPrinter mBluetoothPrinter;
    /**
     * Raw invoice XML, parsed separately by configurePrintParte1 and configurePrintParte2.
     */
    protected String mDados;

    public BluetoothPrinterLayoutNFCeEstreito(BluetoothPrinter oBluetoothPrinter, String dados){
        mBluetoothPrinter = oBluetoothPrinter;
        mDados = dados;
    }

    /**
     * Runs the whole print synchronously, including the 3-second wait in printInternal's finally
     * block.
     */
    protected void init(){
        printInternal();
    }

    /**
     * Returns this instance; in practice nothing escapes, because printInternal catches every
     * Exception and only logs it.
     */
    public BluetoothPrinterLayoutNFCeEstreito print() throws Exception {
        BluetoothPrinterLayoutNFCeEstreito obj = this;
        obj.init();
        return obj;
    }

    /**
     * QR payload taken from the qrCode element in configurePrintParte1; if that element is absent,
     * it keeps its earlier value, which is null for a new instance.
     */
    private  String mQrCode;
    // contador de itens impressos (não é zerado entre impressões)
    int vx = 0;
    /**
     * Each of the three passes calls open, reset and printContent in that order. Any exception
     * stops the remaining passes and is only logged. The finally block always waits 3 s and then
     * closes the connection, even after a failure.
     */
    public void printInternal(){
            // The two branches differ only in QR size (1 here, 8 in the else) and in where
            // createQRCodeMini sits relative to open and reset.
            if(mBluetoothPrinter instanceof GenericBluetoothPrinter || mBluetoothPrinter instanceof DatecBluetoothPrinter) {
            try {
                configurePrintParte1();
                mBluetoothPrinter.open();
                mBluetoothPrinter.reset();
                mBluetoothPrinter.printContent();

                mBluetoothPrinter.open();
                mBluetoothPrinter.reset();
                // Uses mQrCode, so this step depends on configurePrintParte1 having run just
                // before it.
                mBluetoothPrinter.createQRCodeMini(mQrCode, BluetoothPrinter.QRCodeSize.QR_CODE_SIZE_1);
                mBluetoothPrinter.printContent();

                // Part 2 continues numbering from the mLinhaAtual value that part 1 left behind.
                configurePrintParte2();
                mBluetoothPrinter.open();
                mBluetoothPrinter.reset();
                mBluetoothPrinter.printContent();
                // The success callback is skipped when the connection has already dropped, but no
                // exception is raised in that case.
                if(mBluetoothPrinter.isConnected()){
                    mBluetoothPrinter.callBluetoothPrinterSucess();
                }
            } catch (Exception e) {
                Log.d("ERRO_IMPRESSORA", "erro " + e.getMessage());
            }finally {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mBluetoothPrinter.closeConnection();
            }
        }else{
                try {
                    configurePrintParte1();
                    mBluetoothPrinter.open();
                    mBluetoothPrinter.reset();
                    mBluetoothPrinter.printContent();

                    // Larger QR size for every printer type not matched by the instanceof check
                    // above.
                    mBluetoothPrinter.createQRCodeMini(mQrCode, BluetoothPrinter.QRCodeSize.QR_CODE_SIZE_8);
                    mBluetoothPrinter.open();
                    mBluetoothPrinter.reset();
                    mBluetoothPrinter.printContent();

                    configurePrintParte2();
                    mBluetoothPrinter.open();
                    mBluetoothPrinter.reset();
                    mBluetoothPrinter.printContent();
                    if(mBluetoothPrinter.isConnected()){
                        mBluetoothPrinter.callBluetoothPrinterSucess();
                    }
                } catch (Exception e) {
                    Log.d("ERRO_IMPRESSORA", "erro " + e.getMessage());
                }finally {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mBluetoothPrinter.closeConnection();
                }
        }
    }

    /**
     * Reparses mDados from scratch. It prints the invoice number and series, the emission date,
     * the authorization protocol and date, the total tax value and the footer. Parser, SAX and IO
     * errors are printed and swallowed here. Date or number parse errors and missing elements
     * propagate to printInternal.
     */
    protected void configurePrintParte2() throws Exception {
        String dhEmi = "";

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            String xmlRecords = mDados;
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The string is wrapped in a StringReader, so the XML must be complete text and not a
            // file path.
            Document doc = builder.parse(new InputSource(new StringReader(xmlRecords)));
            NodeList cfes = doc.getDocumentElement().getChildNodes();
            // Assumes the root has at least one child; the loop that follows skips leading
            // non-element nodes such as whitespace text.
            Node node = cfes.item(0);
            while (node.getNextSibling() != null && node.getNodeType() != Node.ELEMENT_NODE) node = node.getNextSibling();
            // If the root has no element children, the loop stops on the last child and nothing is
            // queued for this part.
            if (node.getNodeType() == Node.ELEMENT_NODE) {

                Element eElement = (Element) node;

                Element infCFe = (Element) eElement.getElementsByTagName("total").item(0);

                Element elInfLog = (Element) eElement.getElementsByTagName("infNFe").item(0);
                String nNF = "";
                // nNF and serie are looked up under the first root element but read through
                // infNFe, so both lookups must find the same tag.
                if(eElement.getElementsByTagName("nNF").item(0) != null){
                    nNF = elInfLog.getElementsByTagName("nNF").item(0).getChildNodes().item(0).getNodeValue();
                }
                String serie = "";
                if(eElement.getElementsByTagName("serie").item(0) != null){
                    serie = elInfLog.getElementsByTagName("serie").item(0).getChildNodes().item(0).getNodeValue();
                }
                if(elInfLog.getElementsByTagName("dhEmi").item(0) != null){
                    // The pattern accepts an ISO timestamp with an offset such as -03:00. The
                    // result is reprinted as day/month/year in the device's default time zone.
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
                    Date date = fmt.parse(elInfLog.getElementsByTagName("dhEmi").item(0).getChildNodes().item(0).getNodeValue());
                    dhEmi = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",LOCALE).format(date);
                }
                // Two lines follow, each centred to 30 columns: number plus series, then the
                // emission date.
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoFormatado("Nro: " + nNF + " Série: " + serie, 30), mLinhaAtual, 0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoFormatado(dhEmi, 30), mLinhaAtual, 0);
                // o segundo filho da raiz contém o protocolo de autorização
                Element elInfLogCPL = (Element) cfes.item(1);
                String verAplic = "";
                // Casting cfes.item(1) to Element requires that child node to be an element; a
                // missing nProt prints an empty line.
                if(elInfLogCPL.getElementsByTagName("nProt").item(0) != null){
                    verAplic = elInfLogCPL.getElementsByTagName("nProt").item(0).getChildNodes().item(0).getNodeValue();
                }
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoFormatado("Protocolo de Autorização:",30),mLinhaAtual, 0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoFormatado(verAplic,30),mLinhaAtual,0);
                String dhSaidaEntrada = "";
                // Uses the same parse-and-reformat steps as dhEmi; a missing dhRecbto leaves the
                // authorization date line blank.
                if(elInfLogCPL.getElementsByTagName("dhRecbto").item(0) != null){
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
                    Date date = fmt.parse(elInfLogCPL.getElementsByTagName("dhRecbto").item(0).getChildNodes().item(0).getNodeValue());
                    dhSaidaEntrada = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",LOCALE).format(date);
                }
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoFormatado("Data de Autorização: ", 30),mLinhaAtual,0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoFormatado(dhSaidaEntrada,30),mLinhaAtual,0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(" ",mLinhaAtual,0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("Tributos Totais Incidentes",mLinhaAtual, 0);
                float vTotTrib = 0;
                // vTotTrib is searched inside the total element, and Float.valueOf expects a dot
                // as the decimal separator.
                if(infCFe.getElementsByTagName("vTotTrib").item(0) != null){
                    vTotTrib = Float.valueOf(infCFe.getElementsByTagName("vTotTrib").item(0).getChildNodes().item(0).getNodeValue());
                }
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("(Lei Federal  12.741 /2012)", mLinhaAtual, 0);
                mLinhaAtual = mLinhaAtual + 1;
                // An empty label makes the tax total right-aligned within the 30-column layout of
                // getTotalizadoresFormatado.
                mBluetoothPrinter.writeText( getTotalizadoresFormatado("",vTotTrib,30),mLinhaAtual,0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("-------------------------------",mLinhaAtual,0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("Desenv. por: Futura Sistemas", mLinhaAtual, 0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(" ",mLinhaAtual,0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(" ",mLinhaAtual,0);
                // Two blank text lines plus a 2-line feed leave paper margin before the cut.
                mBluetoothPrinter.feedLine(2);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Parses mDados and queues everything above the QR code in this order: emitter, title, items,
     * totals, payments, additional info, access key, optional consumer. It also stores mQrCode for
     * printInternal. Catches and exception behaviour match configurePrintParte2.
     */
    protected void configurePrintParte1() throws Exception {
        String infoComplementar = " ";
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try {
            String xmlRecords = mDados;
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Each part builds its own DOM, so any change to element lookups must be made in both
            // methods.
            Document doc = builder.parse(new InputSource(new StringReader(xmlRecords)));
            NodeList cfes = doc.getDocumentElement().getChildNodes();
            Node node = cfes.item(0);
            while (node.getNextSibling() != null && node.getNodeType() != Node.ELEMENT_NODE) node = node.getNextSibling();
            if (node.getNodeType() == Node.ELEMENT_NODE) {

                Element eElement = (Element) node;
                // Restarts the line counter for a new receipt; printEmitent sets it to 1 again
                // straight away.
                mLinhaAtual = 1;
                Element emit = (Element) eElement.getElementsByTagName("emit").item(0);
                printEmitent(emit);

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoFormatado("Documento Auxiliar de", 30),mLinhaAtual, 0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoFormatado("Nota Fiscal de", 30),mLinhaAtual, 0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoFormatado("Consumidor Eletrônica",30),mLinhaAtual,0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(" ",mLinhaAtual,0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("-------------------------------",mLinhaAtual,0);

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoFormatado("Cod/Desc/Qtd/UN/Vl Un/Vl Total", 30), mLinhaAtual, 0);
                // infNFe is used twice: for the item list and later for its Id attribute, which
                // becomes the access key.
                Element NFe = (Element) eElement.getElementsByTagName("infNFe").item(0);
                printProduto(NFe);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("-------------------------------",mLinhaAtual,0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(" ",mLinhaAtual,0);
                Element total = (Element) eElement.getElementsByTagName("total").item(0);
                // The item count is vx, the counter incremented by printProduto, and not a value
                // read from the XML.
                float totalItens = (float) vx;
                float totalAcrescimo = 0;
                float totalDesconto=0 , totalNF=0;

                // The vDesc, vOutro and vNF elements must exist; an empty element has no text
                // child and yields 0.
                if(total.getElementsByTagName("vDesc").item(0).getChildNodes().item(0) != null){
                    totalDesconto = Float.valueOf(total.getElementsByTagName("vDesc").item(0).getChildNodes().item(0).getNodeValue());
                }else{
                    totalDesconto = 0;
                }
                if(total.getElementsByTagName("vOutro").item(0).getChildNodes().item(0) != null){
                    totalAcrescimo = Float.valueOf(total.getElementsByTagName("vOutro").item(0).getChildNodes().item(0).getNodeValue());
                }else{
                    totalAcrescimo = 0;
                }

                if(total.getElementsByTagName("vNF").item(0).getChildNodes().item(0) != null){
                    totalNF = Float.valueOf(total.getElementsByTagName("vNF").item(0).getChildNodes().item(0).getNodeValue());
                }else{
                    totalNF = 0;
                }

                mLinhaAtual = mLinhaAtual + 1;
                // Each totals line is label plus right-aligned value; for example, a 13-character
                // label and a 5-character value give 13 spaces and a 31-character line.
                mBluetoothPrinter.writeText( getTotalizadoresFormatado("Qtde Total de Itens: ",totalItens, 30), mLinhaAtual, 0);
                // Surcharge and discount lines are printed only when positive; the total line is
                // always printed.
                if(totalAcrescimo > 0){
                    mLinhaAtual = mLinhaAtual + 1;
                    mBluetoothPrinter.writeText( getTotalizadoresFormatado("Acréscimos: ",totalAcrescimo, 30), mLinhaAtual, 0);
                }
                if(totalDesconto > 0) {
                    mLinhaAtual = mLinhaAtual + 1;
                    mBluetoothPrinter.writeText(getTotalizadoresFormatado("Descontos: ", totalDesconto, 30), mLinhaAtual, 0);
                }
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText( getTotalizadoresFormatado("Valor Total: ",totalNF, 30), mLinhaAtual, 0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText( "-------------------------------", mLinhaAtual, 0);


                // pag must exist, because printPagamentos reads its children and descendants
                // without a null check.
                Element pag = (Element) eElement.getElementsByTagName("pag").item(0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(  "Forma de Pagamento   Valor Pago", mLinhaAtual, 0);

                // Payment lines and an optional change line advance mLinhaAtual inside
                // printPagamentos.
                printPagamentos(pag);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("-------------------------------",mLinhaAtual, 0);
                // When infCpl is missing, the default single space is printed on a line of its
                // own.
                if(eElement.getElementsByTagName("infCpl").item(0) != null){
                    infoComplementar = eElement.getElementsByTagName("infCpl").item(0).getChildNodes().item(0).getNodeValue();
                }

                if(infoComplementar != "") {
                    mLinhaAtual = mLinhaAtual + 1;
                    mBluetoothPrinter.writeText(infoComplementar, mLinhaAtual, 0);
                }

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("-------------------------------",mLinhaAtual, 0);
                mLinhaAtual = mLinhaAtual + 1;
                // Centred to 34 columns instead of 30: (34 - 14) / 2 = 10, so 11 spaces go on each
                // side.
                mBluetoothPrinter.writeText(getTextoFormatado("Emissão Normal",34),mLinhaAtual, 0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("",mLinhaAtual, 0);

                String urlChave = "";
                if(eElement.getElementsByTagName("urlChave").item(0) != null){
                    urlChave = eElement.getElementsByTagName("urlChave").item(0).getChildNodes().item(0).getNodeValue();
                }
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(urlChave,mLinhaAtual, 0);

                // The Id attribute is uppercased and "NFE" is removed, so an Id of "NFe" followed
                // by digits prints just the digits.
                String chNFe = NFe.getAttribute("Id").toUpperCase().replace("NFE", "");
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText(getTextoFormatado(chNFe, 30), mLinhaAtual, 0);

                // The consumer block is optional; printConsumidor handles a missing address on its
                // own.
                if(eElement.getElementsByTagName("dest").item(0) != null){
                    Element dest = (Element) eElement.getElementsByTagName("dest").item(0);
                    printConsumidor(dest);
                }

                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("-------------------------------",mLinhaAtual, 0);
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText("",mLinhaAtual,0);
                //QRCode
                if(eElement.getElementsByTagName("qrCode").item(0) != null) {
                    // Only the first text child is read, so the payload must be a single text
                    // node.
                    mQrCode = eElement.getElementsByTagName("qrCode").item(0).getChildNodes().item(0).getNodeValue();
                    // Removes literal CDATA markers in case they reach the value as escaped text
                    // rather than as a CDATA section.
                    mQrCode = mQrCode.replace("<![CDATA[","").replace("]]>","");
                }
            }


         } catch (ParserConfigurationException e) {
            // After a parse failure mQrCode keeps its earlier value and printInternal still runs
            // the QR pass.
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * The CNPJ and xNome elements must exist; only an empty element is tolerated and becomes "".
     * The CNPJ gets its mask from Formatadores. Address parts are optional and default to "".
     */
    public void printEmitent(Element emit) throws Exception {
        String ncpj= "";
        if(emit.getElementsByTagName("CNPJ").item(0).getChildNodes().item(0) != null){
            ncpj = Formatadores.getInstance().CNPJ_CPFSetMask( emit.getElementsByTagName("CNPJ").item(0).getChildNodes().item(0).getNodeValue());
        }
        String xNome="";
        if(emit.getElementsByTagName("xNome").item(0).getChildNodes().item(0) != null) {
            xNome = emit.getElementsByTagName("xNome").item(0).getChildNodes().item(0).getNodeValue();
        }

        // Resets the line counter to 1 so the emitter name is always the first line of the
        // receipt.
        mLinhaAtual = 1;
        mBluetoothPrinter.writeText( getTextoFormatado(xNome, 30), mLinhaAtual, 0, 30, false);
        mLinhaAtual = mLinhaAtual + 1;
        mBluetoothPrinter.writeText("CNPJ: "+ncpj, mLinhaAtual, 0);
        mLinhaAtual = mLinhaAtual + 1;
        mBluetoothPrinter.writeText(" ",mLinhaAtual,0);

        // enderEmit must exist, since its lookups run with no null check.
        Element enderEmit = (Element) emit.getElementsByTagName("enderEmit").item(0);
        String xLgr = "";
        String nro = "";
        String xCpl = "";
        String xBairro = "";
        String xMun = "";
        String CEP = "";
        if(enderEmit.getElementsByTagName("xLgr").item(0) != null){
            xLgr = enderEmit.getElementsByTagName("xLgr").item(0).getChildNodes().item(0).getNodeValue();
        }
        if(enderEmit.getElementsByTagName("nro").item(0) != null){
            nro = enderEmit.getElementsByTagName("nro").item(0).getChildNodes().item(0).getNodeValue();
        }
        if(enderEmit.getElementsByTagName("xCpl").item(0) != null){
            xCpl = enderEmit.getElementsByTagName("xCpl").item(0).getChildNodes().item(0).getNodeValue();
        }
        if(enderEmit.getElementsByTagName("xBairro").item(0) != null){
            xBairro = enderEmit.getElementsByTagName("xBairro").item(0).getChildNodes().item(0).getNodeValue();
        }
        if(enderEmit.getElementsByTagName("xMun").item(0) != null){
            xMun = enderEmit.getElementsByTagName("xMun").item(0).getChildNodes().item(0).getNodeValue();
        }
        if(enderEmit.getElementsByTagName("CEP").item(0) != null) {
            CEP = enderEmit.getElementsByTagName("CEP").item(0).getChildNodes().item(0).getNodeValue();
        }
        mLinhaAtual = mLinhaAtual + 1;
        // Missing address parts still leave their separating spaces, so gaps can appear in the
        // printed line.
        mBluetoothPrinter.writeText(xLgr + " " + nro + " " + xCpl + " " + xBairro, mLinhaAtual, 0);

        mLinhaAtual = mLinhaAtual + 1;
        mBluetoothPrinter.writeText(xMun, mLinhaAtual, 0);

        mLinhaAtual = mLinhaAtual + 1;
        mBluetoothPrinter.writeText("", mLinhaAtual, 0);
    }

    /**
     * Prints a blank line, a centred title, the document label, the masked document number, the
     * name, and then street and city if enderDest is present. Every field defaults to "" when its
     * tag is absent.
     */
    public void printConsumidor(Element dest) throws Exception {
        Element consumidor = (Element) dest;
        String cnpj="";
        String cpf="";
        String xNome = "";
        // A present CNPJ tag must hold text, because its first child node is dereferenced.
        if(consumidor.getElementsByTagName("CNPJ").item(0) != null){
            cnpj = consumidor.getElementsByTagName("CNPJ").item(0).getChildNodes().item(0).getNodeValue();
            cnpj = Formatadores.getInstance().CNPJ_CPFSetMask(cnpj);
        }
        // o CPF tem preferência; sem CPF é impresso o CNPJ
        if(consumidor.getElementsByTagName("CPF").item(0) != null){
            cpf = consumidor.getElementsByTagName("CPF").item(0).getChildNodes().item(0).getNodeValue();
            cpf = Formatadores.getInstance().CNPJ_CPFSetMask(cpf);
        }else{
            cpf = cnpj;
        }
        // Unlike the other fields, xNome is also checked for an empty element before its text is
        // read.
        if(consumidor.getElementsByTagName("xNome").item(0) != null && consumidor.getElementsByTagName("xNome").item(0).getChildNodes().item(0) != null) {
            xNome = consumidor.getElementsByTagName("xNome").item(0).getChildNodes().item(0).getNodeValue();
        }
        mLinhaAtual = mLinhaAtual + 1;
        mBluetoothPrinter.writeText(" ",mLinhaAtual,0);
        mLinhaAtual = mLinhaAtual + 1;
        mBluetoothPrinter.writeText(getTextoFormatado("Consumidor", 30), mLinhaAtual, 0);

        mLinhaAtual = mLinhaAtual + 1;
        mBluetoothPrinter.writeText("CNPJ / CPF / Id. Estrangeiro: ", mLinhaAtual, 0);
        mLinhaAtual = mLinhaAtual + 1;
        mBluetoothPrinter.writeText(cpf, mLinhaAtual, 0);
        mLinhaAtual = mLinhaAtual + 1;
        mBluetoothPrinter.writeText(xNome, mLinhaAtual, 0);

        // getElementsByTagName searches every descendant, not only direct children of dest.
        Element enderDest = (Element) dest.getElementsByTagName("enderDest").item(0);
        if(enderDest != null){
            String xLgr ="";

            if(enderDest.getElementsByTagName("xLgr").item(0) != null){
                xLgr = enderDest.getElementsByTagName("xLgr").item(0).getChildNodes().item(0).getNodeValue();
            }
            String nro = "";
            if(enderDest.getElementsByTagName("nro").item(0) != null){
                nro = enderDest.getElementsByTagName("nro").item(0).getChildNodes().item(0).getNodeValue();
            }
            String xCpl = "";
            if(enderDest.getElementsByTagName("xCpl").item(0) != null){
                xCpl = enderDest.getElementsByTagName("xCpl").item(0).getChildNodes().item(0).getNodeValue();
            }
            String xBairro = "";
            if(enderDest.getElementsByTagName("xBairro").item(0) != null){
                xBairro = enderDest.getElementsByTagName("xBairro").item(0).getChildNodes().item(0).getNodeValue();
            }
            String xMun = "";
            if(enderDest.getElementsByTagName("xMun").item(0) != null){
                xMun = enderDest.getElementsByTagName("xMun").item(0).getChildNodes().item(0).getNodeValue();
            }
            String CEP = " ";
            if(enderDest.getElementsByTagName("CEP").item(0) != null) {
                CEP = enderDest.getElementsByTagName("CEP").item(0).getChildNodes().item(0).getNodeValue();
            }
            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText(xLgr + " " + nro + " " + xCpl + " " + xBairro, mLinhaAtual, 0);

            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText(xMun, mLinhaAtual, 0);
        }
    }

    /**
     * Maps a payment-type code to its printed description. Each if is independent, at most one can
     * match, and codes outside the listed ones give "".
     */
    public String CodigoMPToDescricao(int codigo){
        String retorno = "";
        if(codigo == 1){
            retorno = "Dinheiro";
        }
        if(codigo == 2){
            retorno = "Cheque";
        }
        if(codigo == 3){
            retorno = "Cartão Crédito";
        }
        if(codigo == 4){
            retorno = "Cartão Débito";
        }
        if(codigo == 5){
            retorno = "Crédito Loja";
        }
        if(codigo == 10){
            retorno = "Vale Alimentação";
        }
        if(codigo == 11){
            retorno = "Vale Refeição";
        }
        if(codigo == 12){
            retorno = "Vale Presente";
        }
        if(codigo == 13){
            retorno = "Vale Combustível";
        }
        if(codigo == 99){
            retorno = "Outros";
        }
        return retorno;
    }


    /**
     * Prints one line per detPag child, then a change line when vTroco is present and non-zero.
     */
    public void printPagamentos(Element pagamento) throws Exception {
        Element pag = (Element) pagamento;

        NodeList filhosPag = pagamento.getChildNodes();
        for (int i = 0; i < filhosPag.getLength(); i++) {
            Node filho = filhosPag.item(i);
            // Matches direct children only, by name ignoring case and surrounding spaces;
            // whitespace text nodes named "#text" are skipped.
            if (filho.getNodeName().trim().toUpperCase().equals("DETPAG")){
                Element detPag = (Element) filho;
                int tPag= 0;
                float vPag= 0;
                // tPag and vPag must exist in each detPag; empty elements leave type 0 and value
                // 0, and type 0 prints with an empty description.
                if(detPag.getElementsByTagName("tPag").item(0).getChildNodes().item(0) != null) {
                    tPag = Integer.valueOf(detPag.getElementsByTagName("tPag").item(0).getChildNodes().item(0).getNodeValue());
                }
                if(detPag.getElementsByTagName("vPag").item(0).getChildNodes().item(0) != null) {
                    vPag = Float.valueOf(detPag.getElementsByTagName("vPag").item(0).getChildNodes().item(0).getNodeValue());
                }
                mLinhaAtual = mLinhaAtual + 1;
                mBluetoothPrinter.writeText( getTotalizadoresFormatado(CodigoMPToDescricao(tPag) + " ",vPag, 30), mLinhaAtual, 0);
            }
        }
        // vTroco is searched among all descendants of pag, so a nested occurrence is also found.
        float vTroco=0;
        if(pag.getElementsByTagName("vTroco").item(0) != null) {
            vTroco = Float.valueOf(pag.getElementsByTagName("vTroco").item(0).getChildNodes().item(0).getNodeValue());
        }
        // The change line is the one call in this method that passes 1 as the last writeText
        // argument.
        if(vTroco != 0){
            mLinhaAtual = mLinhaAtual + 1;
            mBluetoothPrinter.writeText( getTotalizadoresFormatado("Troco R$ ",vTroco, 30), mLinhaAtual, 1);
        }

    }


    /**
     * Walks the direct children of infNFe named det. For each one it prints a line with number,
     * code and description, then a line with quantity, unit, unit price and item total. Each item
     * adds 2 to mLinhaAtual.
     */
    public void printProduto(Element det) throws ParseException {

        NodeList produtos = det.getChildNodes();
        for (int i = 0; i < produtos.getLength(); i++) {
            Node produto = produtos.item(i);
            // vx increases before the element check; a node named det is always an element, so the
            // check always passes.
            if (produto.getNodeName().trim().toUpperCase().equals("DET")) {
                vx++;
                if (produto.getNodeType() == Node.ELEMENT_NODE) {
                    Element prod = (Element) produto;
                    String nItem = "";
                    // Pads the item number to three digits: 7 becomes "007", 42 becomes "042" and
                    // 123 stays "123"; numbers above 999 keep all their digits.
                    if (vx < 10) {
                        nItem = "00" + vx;
                    } else if ((vx >= 10) && (vx <= 99)) {
                        nItem = "0" + vx;
                    } else {
                        nItem = "" + vx;
                    }
                    String xProd = "";
                    if(prod.getElementsByTagName("xProd").item(0).getChildNodes().item(0) != null) {
                        xProd = prod.getElementsByTagName("xProd").item(0).getChildNodes().item(0).getNodeValue();
                    }
                    String cProd = "";
                    if(prod.getElementsByTagName("cProd").item(0).getChildNodes().item(0) != null){
                        cProd= prod.getElementsByTagName("cProd").item(0).getChildNodes().item(0).getNodeValue();
                    }
                    mLinhaAtual = mLinhaAtual + 1;

                    // The last writeText argument here is 1, while the price line below uses 0.
                    mBluetoothPrinter.writeText(  nItem + "   " + cProd + " " + xProd, mLinhaAtual, 1);

                    float qCom = 0;
                    if(prod.getElementsByTagName("qCom").item(0).getChildNodes().item(0) != null) {
                        qCom = Float.valueOf(prod.getElementsByTagName("qCom").item(0).getChildNodes().item(0).getNodeValue());
                    }
                    String uCom= "";
                    if(prod.getElementsByTagName("uCom").item(0).getChildNodes().item(0) != null) {
                        uCom = prod.getElementsByTagName("uCom").item(0).getChildNodes().item(0).getNodeValue();
                    }
                    float vUnCom = 0;
                    if(prod.getElementsByTagName("vUnCom").item(0).getChildNodes().item(0) != null) {
                        vUnCom = Float.valueOf(prod.getElementsByTagName("vUnCom").item(0).getChildNodes().item(0).getNodeValue());
                    }
                    float vItem = 0;
                    if(prod.getElementsByTagName("vProd").item(0).getChildNodes().item(0) != null){
                        vItem= Float.valueOf(prod.getElementsByTagName("vProd").item(0).getChildNodes().item(0).getNodeValue());
                    }
                    //exibe o produto
                    mLinhaAtual = mLinhaAtual + 1;
                    // The quantity and unit price both go through formataMoeda, so the quantity is
                    // shown in the same money-style format as prices.
                    mBluetoothPrinter.writeText(getProdutoFormatado(Formatadores.getInstance().formataMoeda(qCom) + " " + uCom + " X " +  Formatadores.getInstance().formataMoeda(vUnCom), vItem, 30), mLinhaAtual, 0);

                }
            }
        }
    }
    /**
     * Puts the same run of spaces before the text and between the text and the formatted value.
     * For example, a 16-character text and a 6-character value give (30 - 22) / 2 = 4, so 5
     * spaces, and the line is 5 + 16 + 5 + 6 = 32 characters.
     */
    public String getProdutoFormatado(String macro , float valor, int valorTamanhoColuna) throws ParseException {

         String msg = Formatadores.getInstance().formataMoeda(valor);

         String espacos = "";
         int colShow = 0;
         if(macro.length() < valorTamanhoColuna){
             // Integer division truncates before Math.round, so an odd remainder is dropped; a
             // negative result adds no spaces because the loop below then never runs.
             colShow = Math.round((valorTamanhoColuna - (macro.length() + msg.length())) / 2);
             for(int c=0; c<=colShow;c++){
                 espacos = espacos+ " ";
             }
        }

        // When the text is 30 characters or longer, no spaces are added and the value follows the
        // text directly.
        return espacos+macro + espacos + msg;
    }


    /**
     * Right-aligns the formatted value after the label: the label, then colShow + 1 spaces, then
     * the value. A line that fits is one character wider than the column width.
     */
    public String getTotalizadoresFormatado(String macro , float valor, int valorTamanhoColuna) throws ParseException {

        String msg = Formatadores.getInstance().formataMoeda(valor);

        String espacos = "";
        String acumulado = "";
        int colShow = 0;
        if(macro.length() < valorTamanhoColuna){
            // A negative colShow means label and value together are longer than the width; the
            // loop then adds nothing and the value directly follows the label.
            colShow = valorTamanhoColuna - (macro.length() + msg.length());
            for(int c=0; c<=colShow;c++){
                espacos = espacos+ " ";
            }
            acumulado = espacos;
        }

        // acumulado stays "" when the label alone is at least as long as the width.
        return macro +acumulado + msg;
    }

    /**
     * Centres text by adding equal padding on both sides. For example, "Nota Fiscal de" (14
     * characters) in 30 columns gives (30 - 14) / 2 = 8, so 9 spaces each side and 32 characters
     * in total.
     */
    public String getTextoFormatado(String macro , int valorTamanhoColuna)  {
        String espacos = "";
        int colShow = 0;
        if(macro.length() < valorTamanhoColuna){
            // The loop below runs colShow + 1 times, so each side always gets at least one space
            // when the text is shorter than the width.
            colShow = Math.round((valorTamanhoColuna - macro.length()) / 2);
            for(int c=0; c<=colShow;c++){
                espacos = espacos+ " ";

            }
        }

        // Text as long as the width or longer comes back unchanged and is never cut.
        return espacos+macro + espacos ;
    }

}
