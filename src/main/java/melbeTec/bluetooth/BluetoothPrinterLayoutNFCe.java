/*
 * Turns an invoice XML string into a receipt printed on a Bluetooth printer, in three jobs sent
 * one after another. configurePrintParte1 parses the XML and writes the header, issuer, item,
 * totals, payment, access-key and consumer lines, and keeps the QR code text. printInternal prints
 * that, then a QR code built from it, then the lines written by configurePrintParte2: number,
 * series, issue date, protocol, authorization date and tax total. Both parts write through
 * writeText with one shared line counter, mLinhaAtual, which the second part keeps counting from.
 * The item counter vx, filled while items print, becomes the total-items figure.
 */
package melbeTec.bluetooth;

import android.util.Log;

import futura.android.util.br.Formatadores;

import melbeTec.bluetooth.layout.Layout;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BluetoothPrinterLayoutNFCe {
    /**
     * Row number passed to every writeText call. It is static, so all instances share one counter;
     * each receipt restarts it at 1 in configurePrintParte1 and printEmitent.
     */
    private static Integer mLinhaAtual;
    private static Integer mProxColuna;
    private static Integer mColunaPreenchida = 0;
    /**
     * QR code text taken from the qrCode element by configurePrintParte1 and read by printInternal
     * for the second print job; it stays null on a new instance when the XML has no qrCode.
     */
    private String mQrCode;
    /**
     * Running count of det items seen by printProduto; it numbers each item and becomes the
     * total-items line. Only its initializer sets it to zero, so a second run on the same instance
     * continues from the previous count.
     */
    int vx = 0;
    /**
     * Brazilian Portuguese locale used when formatting the issue and authorization dates.
     */
    private final Locale LOCALE = new Locale("pt", "BR");

    /**
     * Raw XML text; each configurePrintParte method parses it again from scratch.
     */
    protected String mDados;
    protected BluetoothPrinter mBluetoothPrinter;

    /**
     * Only stores the printer and the XML; nothing is parsed or sent until print() runs.
     */
    public BluetoothPrinterLayoutNFCe(BluetoothPrinter printer, String dados) {
        mBluetoothPrinter = printer;
        mDados = dados;
    }

    protected void init() {
        printInternal();
    }

    /**
     * Runs the whole print through init and printInternal and returns this for chaining;
     * printInternal catches and logs exceptions itself, so they do not reach the caller.
     */
    public BluetoothPrinterLayoutNFCe print() throws Exception {
        init();

        return this;
    }

    /**
     * The order matters: configurePrintParte1 must run before createQRCode because it sets
     * mQrCode, and configurePrintParte2 must follow it because it continues mLinhaAtual from where
     * part one stopped. Each of the three jobs opens, resets and prints separately.
     */
    public void printInternal() {

        try{
            configurePrintParte1();
            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            mBluetoothPrinter.printContent();

            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            mBluetoothPrinter.createQRCode(mQrCode, BluetoothPrinter.QRCodeSize.QR_CODE_SIZE_8);
            mBluetoothPrinter.printContent();

            configurePrintParte2();
            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            mBluetoothPrinter.printContent();

            // The success callback fires only if the printer still reports a connection after all
            // three jobs; an exception at any step skips it.
            if(mBluetoothPrinter.isConnected()){
                mBluetoothPrinter.callBluetoothPrinterSucess();
            }

        }catch (Exception e) {
            // Any exception, including a NumberFormatException or NullPointerException from either
            // configure method, ends up here and is only logged, so the remaining jobs are
            // skipped.
            Log.d("ERRO_IMPRESSORA", "erro "+e.getMessage());
        }finally {
            try {
                // The calling thread waits 3000 ms before the connection is closed, whether
                // printing succeeded or failed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mBluetoothPrinter.closeConnection();
        }
    }

    /**
     * Writes the closing block of the receipt. Parser, SAX and IO errors are printed and swallowed
     * here; other exceptions, such as a badly formed number, propagate to printInternal.
     */
    protected void configurePrintParte2() throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(mDados));
            // Child nodes of the document root; whitespace between tags shows up here as text
            // nodes.
            NodeList nfeProc = db.parse(is).getDocumentElement().getChildNodes();
            Node n1 = nfeProc.item(0);
            while (n1.getNextSibling() != null && n1.getNodeType() != Node.ELEMENT_NODE) n1 = n1.getNextSibling();

            if (n1.getNodeType()== Node.ELEMENT_NODE) {
                Element elem1 = (Element)n1;

                NodeList childTotal = elem1.getElementsByTagName("total");
                Element Total = (Element)childTotal.item(0);

                // The first infNFe element anywhere under that element; nNF, serie and dhEmi are
                // read from it.
                NodeList childDhEmi = elem1.getElementsByTagName("infNFe");
                Element infEmi = (Element)childDhEmi.item(0);

                String nroNF = "";
                if (elem1.getElementsByTagName("nNF").item(0) != null) {
                    nroNF = infEmi.getElementsByTagName("nNF").item(0).getChildNodes().item(0).getNodeValue();
                }

                String serieNro = "";
                if (elem1.getElementsByTagName("serie").item(0) != null) {
                    serieNro = infEmi.getElementsByTagName("serie").item(0).getChildNodes().item(0).getNodeValue();
                }

                String dhEmi = "";
                if (infEmi.getElementsByTagName("dhEmi").item(0) != null) {
                    String _data = infEmi.getElementsByTagName("dhEmi").item(0).getChildNodes().item(0).getNodeValue();
                    // Parses an ISO-style timestamp whose offset is written with a colon and
                    // formats it as day/month/year hours:minutes:seconds in the device's default
                    // time zone; a value in another shape throws ParseException, which this method
                    // does not catch.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
                    Date data = df.parse(_data);
                    SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", LOCALE);
                    dhEmi = df2.format(data);
                }

                // The 50 passed to getTextoFormatado is the width used for centring; see that
                // method for how the padding is counted.
                String txtLinha1 = "Nro: " + nroNF + " Série: " + serieNro + "  " + dhEmi;
                mLinhaAtual++;
                mBluetoothPrinter.writeText(getTextoFormatado(txtLinha1, 50), mLinhaAtual, 1);
                // Takes the root's second child node as it stands, with no skipping, so the XML
                // must have no whitespace text node there or this cast fails.
                Element infProt = (Element)nfeProc.item(1);

                String cProt = "";
                if (infProt.getElementsByTagName("nProt").item(0) != null) {
                    cProt = infProt.getElementsByTagName("nProt").item(0).getChildNodes().item(0).getNodeValue();
                }

                String txtLinha2 = "Protocolo de Autorização:" + cProt;
                mLinhaAtual++;
                mBluetoothPrinter.writeText(getTextoFormatado(txtLinha2, 50), mLinhaAtual, 1);
                String dhRecbto = "";
                if (infProt.getElementsByTagName("dhRecbto").item(0) != null) {
                    String _data = infProt.getElementsByTagName("dhRecbto").item(0).getChildNodes().item(0).getNodeValue();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
                    Date data = df.parse(_data);
                    SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", LOCALE);
                    dhRecbto = df2.format(data);
                }

                String txtLinha3 = "Data de Autorização: " + dhRecbto;
                mLinhaAtual++;
                mBluetoothPrinter.writeText(getTextoFormatado(txtLinha3, 50), mLinhaAtual, 1);

                mLinhaAtual++;
                mBluetoothPrinter.writeText("", mLinhaAtual, 1);

                String txtLinha4 = "Tributos Totais Incidentes";
                mLinhaAtual++;
                mBluetoothPrinter.writeText(txtLinha4, mLinhaAtual, 1);

                // Stays 0 when vTotTrib is absent; a value that is not a valid float throws
                // NumberFormatException.
                float vTotTrib = 0;
                if (Total.getElementsByTagName("vTotTrib").item(0) != null) {
                    vTotTrib = Float.valueOf(Total.getElementsByTagName("vTotTrib").item(0).getChildNodes().item(0).getNodeValue());
                }

                String txtLinha5 = "(Lei Federal  12.741 /2012)";
                mLinhaAtual++;
                // Puts the tax total right after the law reference, padded toward column 50 by
                // getTotalizadoresFormatado.
                mBluetoothPrinter.writeText(getTotalizadoresFormatado(txtLinha5, vTotTrib, 50), mLinhaAtual, 1);

                mLinhaAtual++;
                mBluetoothPrinter.writeText("-----------------------------------------------------", mLinhaAtual, 1);

                String txtLinha6 = "Desenvolvido por: Futura Sistemas";
                mLinhaAtual++;
                mBluetoothPrinter.writeText(txtLinha6, mLinhaAtual, 1);

                // The two trailing blank lines come last after the footer text.
                mLinhaAtual++;
                mBluetoothPrinter.writeText("    ", mLinhaAtual, 1);
                mLinhaAtual++;
                mBluetoothPrinter.writeText("   ", mLinhaAtual, 1);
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
     * Writes the main body of the receipt and captures the QR code text; it must run before
     * configurePrintParte2, because it resets mLinhaAtual to 1 and fills mQrCode and vx. It uses
     * the same first-element lookup and the same error handling as configurePrintParte2.
     */
    protected void configurePrintParte1() throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(mDados));
            NodeList nfeProc = db.parse(is).getDocumentElement().getChildNodes();
            Node n1 = nfeProc.item(0);
            while (n1.getNextSibling() != null && n1.getNodeType() != Node.ELEMENT_NODE) n1 = n1.getNextSibling();

            if (n1.getNodeType()== Node.ELEMENT_NODE) {
                Element elem1 = (Element)n1;
                // Restarts the shared row counter for a new receipt; printEmitent then sets it to
                // 1 again and writes the first row.
                mLinhaAtual = 1;
                // Requires an emit element; if it is missing, printEmitent gets null and throws
                // NullPointerException.
                Element eEmi = (Element)elem1.getElementsByTagName("emit").item(0);
                printEmitent(eEmi);
                mLinhaAtual++;
                mBluetoothPrinter.writeText(" ", mLinhaAtual, 1);
                String txtLinha1 = "Documento Auxiliar de Nota Fiscal de";
                mLinhaAtual++;
                mBluetoothPrinter.writeText(getTextoFormatado(txtLinha1, 50), mLinhaAtual, 1);
                String txtLinha2 = "Consumidor Eletrônica";
                mLinhaAtual++;
                mBluetoothPrinter.writeText(getTextoFormatado(txtLinha2, 50), mLinhaAtual, 1);

                mLinhaAtual++;
                mBluetoothPrinter.writeText("-----------------------------------------------------", mLinhaAtual, 1);

                String txtLinha3 = "Código    Descricao       Qtde  UN  Vl Unit  Vl Total";
                mLinhaAtual++;
                mBluetoothPrinter.writeText(txtLinha3, mLinhaAtual, 1);

                // Items are read only as direct children of the first infNFe, so printProduto
                // depends on that element existing.
                Element infNF = (Element)elem1.getElementsByTagName("infNFe").item(0);
                printProduto(infNF);

                mLinhaAtual++;
                mBluetoothPrinter.writeText("-----------------------------------------------------", mLinhaAtual, 1);

                Element Total = (Element)elem1.getElementsByTagName("total").item(0);

                // The item count comes from vx after printProduto has run, not from the XML, so
                // this line must stay after printProduto.
                float qTotal = vx;

                float vDesc = 0;
                // The vDesc, vOutro and vNF elements must exist; only an empty element is
                // tolerated and leaves the value at 0.
                if (Total.getElementsByTagName("vDesc").item(0).getChildNodes().item(0) != null) {
                    vDesc = Float.valueOf(Total.getElementsByTagName("vDesc").item(0).getChildNodes().item(0).getNodeValue());
                }

                float vOutro = 0;
                if (Total.getElementsByTagName("vOutro").item(0).getChildNodes().item(0) != null) {

                    vOutro = Float.valueOf(Total.getElementsByTagName("vOutro").item(0).getChildNodes().item(0).getNodeValue());
                }

                float vNF = 0;
                if (Total.getElementsByTagName("vNF").item(0).getChildNodes().item(0) != null) {
                    vNF = Float.valueOf(Total.getElementsByTagName("vNF").item(0).getChildNodes().item(0).getNodeValue());
                }

                String txtLinha4 = "Quantidade Total de Itens : ";
                mLinhaAtual++;
                mBluetoothPrinter.writeText(getTotalizadoresFormatado(txtLinha4, qTotal, 50), mLinhaAtual, 1);

                // Surcharge and discount lines are printed only when positive; the total line
                // below is always printed.
                if (vOutro > 0) {
                    String txtLinha6 = "Acréscimos: ";
                    mLinhaAtual++;
                    mBluetoothPrinter.writeText(getTotalizadoresFormatado(txtLinha6, vOutro, 50), mLinhaAtual, 1);
                }

                if (vDesc > 0) {
                    String txtLinha5 = "Descontos: ";
                    mLinhaAtual++;
                    mBluetoothPrinter.writeText(getTotalizadoresFormatado(txtLinha5, vDesc, 50), mLinhaAtual, 1);
                }
                String txtLinha5 = "Valor Total: ";
                mLinhaAtual++;
                mBluetoothPrinter.writeText(getTotalizadoresFormatado(txtLinha5, vNF, 50), mLinhaAtual, 1);

                String txtLinha12 = "-----------------------------------------------------";
                mLinhaAtual++;
                mBluetoothPrinter.writeText(txtLinha12, mLinhaAtual, 1);

                String txtLinha9 = "Forma de Pagamento                         Valor Pago";
                mLinhaAtual++;
                mBluetoothPrinter.writeText(txtLinha9, mLinhaAtual, 1);
                // Requires a pag element; printPagamentos dereferences it right away.
                Element pag = (Element)elem1.getElementsByTagName("pag").item(0);
                printPagamentos(pag);

                String txtLinha13 = "-----------------------------------------------------";
                mLinhaAtual++;
                mBluetoothPrinter.writeText(txtLinha13, mLinhaAtual, 1);

                // Starts as a single space, so a line is still written when there is no infCpl
                // element.
                String infCompl = " ";
                if (elem1.getElementsByTagName("infCpl").item(0) != null) {
                    // If infCpl is present but empty, getChildNodes().item(0) is null and this
                    // throws NullPointerException.
                    infCompl = elem1.getElementsByTagName("infCpl").item(0).getChildNodes().item(0).getNodeValue();
                }

                if (infCompl != "") {
                    String txtLinha8 = infCompl;
                    mLinhaAtual++;
                    mBluetoothPrinter.writeText(txtLinha8, mLinhaAtual, 1);
                }

                String emiss = "-----------------------------------------------------";
                mLinhaAtual++;
                mBluetoothPrinter.writeText(emiss, mLinhaAtual, 1);

                emiss = "Emissão Normal";
                mLinhaAtual++;
                mBluetoothPrinter.writeText(getTextoFormatado(emiss, 50), mLinhaAtual, 1);

                emiss = "";
                mLinhaAtual++;
                mBluetoothPrinter.writeText(emiss, mLinhaAtual, 1);

                // Read from the first cUF element, stays 0 when it is absent; a non-integer value
                // throws NumberFormatException.
                int codCUF = 0;
                if (elem1.getElementsByTagName("cUF").item(0) != null) {
                    codCUF = Integer.valueOf(elem1.getElementsByTagName("cUF").item(0).getChildNodes().item(0).getNodeValue());
                }
                String txtLinha77 = "Consulte pela Chave de Acesso em: ";
                mLinhaAtual++;
                mBluetoothPrinter.writeText(txtLinha77, mLinhaAtual, 1);

                String urlChave = "";
                if (elem1.getElementsByTagName("urlChave").item(0) != null) {
                    urlChave = elem1.getElementsByTagName("urlChave").item(0).getChildNodes().item(0).getNodeValue();
                }

                txtLinha77 = urlChave;
                mLinhaAtual++;
                mBluetoothPrinter.writeText(txtLinha77, mLinhaAtual, 1);

                // Builds the access key from the infNFe Id attribute: it is uppercased, then every
                // NFE sequence is removed, so an Id of NFe followed by digits leaves only the
                // digits.
                String chave = infNF.getAttribute("Id").toUpperCase().replace("NFE", "");
                String txtLinha7 = chave;

                mLinhaAtual++;
                mBluetoothPrinter.writeText(getTextoFormatado(txtLinha7, 50), mLinhaAtual, 1);

                mLinhaAtual++;
                mBluetoothPrinter.writeText("", mLinhaAtual, 1);

                // The consumer block is optional and is written only when a dest element exists.
                if (elem1.getElementsByTagName("dest").item(0) != null) {
                    Element eDest = (Element)elem1.getElementsByTagName("dest").item(0);
                    printConsumidor(eDest);
                }

                mLinhaAtual++;
                mBluetoothPrinter.writeText("-----------------------------------------------------", mLinhaAtual, 1);

                mLinhaAtual++;
                mBluetoothPrinter.writeText("", mLinhaAtual, 1);

                if (elem1.getElementsByTagName("qrCode").item(0) != null) {
                    // Removes the CDATA markers literally from the node text, so the printer gets
                    // only the content between them.
                    mQrCode = elem1.getElementsByTagName("qrCode").item(0).getChildNodes().item(0).getNodeValue();
                    mQrCode = mQrCode.replace("<![CDATA[", "");
                    mQrCode = mQrCode.replace("]]>", "");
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

    /**
     * Writes the issuer block from the emit element: name, masked CNPJ, street line and city. The
     * CNPJ and xNome elements and enderEmit must exist; CNPJ and xNome may be empty.
     */
    public void printEmitent(Element elem) throws Exception {

        String cnpj = "";

        if (elem.getElementsByTagName("CNPJ").item(0).getChildNodes().item(0) != null) {
            cnpj = elem.getElementsByTagName("CNPJ").item(0).getChildNodes().item(0).getNodeValue();
            // The Formatadores helper applies the CNPJ/CPF mask to the raw digits.
            cnpj = Formatadores.getInstance().CNPJ_CPFSetMask(cnpj);
        }

        String xEmi = "";
        if (elem.getElementsByTagName("xNome").item(0).getChildNodes().item(0) != null) {
            xEmi = elem.getElementsByTagName("xNome").item(0).getChildNodes().item(0).getNodeValue();
        }

        String emiss = xEmi;

        // Sets the counter to 1 again so the issuer name is always the first row of the receipt.
        mLinhaAtual = 1;
        // Only the issuer name uses the writeText overload that also takes 50, true and the S05CPP
        // font-size bytes from Layout; every other line uses the plain overload.
        mBluetoothPrinter.writeText(getTextoFormatado(emiss, 50), mLinhaAtual, 1,50, true, new byte[][]{Layout.LayoutFontSize.S05CPP.getBytes()});

        emiss = "CNPJ: " + cnpj;
        mLinhaAtual++;
        mBluetoothPrinter.writeText(emiss, mLinhaAtual, 1);

        Element enderEmit = (Element)elem.getElementsByTagName("enderEmit").item(0);

        String xLgr = "";
        if (enderEmit.getElementsByTagName("xLgr").item(0) != null) {
            xLgr = enderEmit.getElementsByTagName("xLgr").item(0).getChildNodes().item(0).getNodeValue();
        }

        String nro = "";
        if (enderEmit.getElementsByTagName("nro").item(0) != null) {
            nro = enderEmit.getElementsByTagName("nro").item(0).getChildNodes().item(0).getNodeValue();
        }

        String xCompl = "";
        if (enderEmit.getElementsByTagName("xCpl").item(0) != null) {
            xCompl = enderEmit.getElementsByTagName("xCpl").item(0).getChildNodes().item(0).getNodeValue();
        }

        String xBairro = "";
        if (enderEmit.getElementsByTagName("xBairro").item(0) != null) {
            xBairro = enderEmit.getElementsByTagName("xBairro").item(0).getChildNodes().item(0).getNodeValue();
        }

        CharSequence xMunicipio = "";
        if (enderEmit.getElementsByTagName("xMun").item(0) != null) {
            xMunicipio = enderEmit.getElementsByTagName("xMun").item(0).getChildNodes().item(0).getNodeValue();
        }

        String cep = "";
        if (enderEmit.getElementsByTagName("CEP").item(0) != null) {
            cep = enderEmit.getElementsByTagName("CEP").item(0).getChildNodes().item(0).getNodeValue();
        }

        // Joins the address parts with single spaces, so missing parts leave extra spaces rather
        // than dropping out.
        emiss = xLgr + " " + nro + " " + xCompl + " " + xBairro;
        mLinhaAtual++;
        mBluetoothPrinter.writeText(emiss, mLinhaAtual, 1);

        // The cast works because xMunicipio only ever holds a String or the empty-string literal.
        emiss = (String) xMunicipio;
        mLinhaAtual++;
        mBluetoothPrinter.writeText(emiss, mLinhaAtual, 1);
    }

    /**
     * Writes the consumer block; every lookup is guarded, so a dest element with no CNPJ, CPF,
     * name or address still prints its heading and an empty identifier.
     */
    public void printConsumidor(Element elem) throws Exception {
        String cnpj = "";

        if (elem.getElementsByTagName("CNPJ").item(0) != null) {

            cnpj = elem.getElementsByTagName("CNPJ").item(0).getChildNodes().item(0).getNodeValue();
            cnpj = Formatadores.getInstance().CNPJ_CPFSetMask(cnpj);
        }

        // The printed identifier defaults to the masked CNPJ; a CPF element, when present, takes
        // its place.
        String cpf = cnpj;

        if (elem.getElementsByTagName("CPF").item(0) != null) {
            cpf = elem.getElementsByTagName("CPF").item(0).getChildNodes().item(0).getNodeValue();
            cpf = Formatadores.getInstance().CNPJ_CPFSetMask(cpf);
        }

        String xEmi = "";
        // Checks both that xNome exists and that it has text, so an empty name element prints an
        // empty line instead of failing.
        if (elem.getElementsByTagName("xNome").item(0) != null && elem.getElementsByTagName("xNome").item(0).getChildNodes().item(0) != null) {
            xEmi = elem.getElementsByTagName("xNome").item(0).getChildNodes().item(0).getNodeValue();
        }

        String emiss = xEmi;

        String txtLinha12 = "Consumidor";
        mLinhaAtual++;
        mBluetoothPrinter.writeText(getTextoFormatado(txtLinha12, 50), mLinhaAtual, 1);

        emiss = "CNPJ / CPF / Id. Estrangeiro: " + cpf;
        mLinhaAtual++;
        mBluetoothPrinter.writeText(emiss, mLinhaAtual, 1);

        mLinhaAtual++;
        mBluetoothPrinter.writeText(xEmi, mLinhaAtual, 1);

        emiss = "";
        Element enderDest = (Element)elem.getElementsByTagName("enderDest").item(0);
        // The address lines are added only when enderDest is present; otherwise the block ends
        // after the name line.
        if (enderDest != null) {

            String xLgr = "";
            if (enderDest.getElementsByTagName("xLgr").item(0) != null) {
                xLgr = enderDest.getElementsByTagName("xLgr").item(0).getChildNodes().item(0).getNodeValue();
            }

            String nro = "";
            if (enderDest.getElementsByTagName("nro").item(0) != null) {
                nro = enderDest.getElementsByTagName("nro").item(0).getChildNodes().item(0).getNodeValue();
            }

            String xCompl = "";
            if (enderDest.getElementsByTagName("xCpl").item(0) != null) {
                xCompl = enderDest.getElementsByTagName("xCpl").item(0).getChildNodes().item(0).getNodeValue();
            }
            String xBairro = "";
            if (enderDest.getElementsByTagName("xBairro").item(0) != null) {
                xBairro = enderDest.getElementsByTagName("xBairro").item(0).getChildNodes().item(0).getNodeValue();
            }
            CharSequence xMunicipio = "";
            if (enderDest.getElementsByTagName("xMun").item(0) != null) {
                xMunicipio = enderDest.getElementsByTagName("xMun").item(0).getChildNodes().item(0).getNodeValue();
            }

            String cep = "";
            if (enderDest.getElementsByTagName("CEP").item(0) != null) {
                cep = enderDest.getElementsByTagName("CEP").item(0).getChildNodes().item(0).getNodeValue();
            }

            emiss = xLgr + " " + nro + " " + xCompl + " " + xBairro;
            mLinhaAtual++;
            mBluetoothPrinter.writeText(emiss, mLinhaAtual, 1);

            emiss = (String) xMunicipio;
            mLinhaAtual++;
            mBluetoothPrinter.writeText(emiss, mLinhaAtual, 1);
        }
    }

    /**
     * Maps a payment type code to its label with separate checks; at most one can match, and any
     * code not listed, including the 0 used when tPag is empty, gives an empty string. Example: 4
     * gives Cartão Débito, 99 gives Outros.
     */
    public String CodigoMPToDescricao(int tPag){
        String tpPagDesc = "";

        if (tPag == 1) {
            tpPagDesc = "Dinheiro";
        }
        if (tPag == 2) {
            tpPagDesc = "Cheque";
        }

        if (tPag == 3) {
            tpPagDesc = "Cartão Crédito";
        }

        if (tPag == 4) {
            tpPagDesc = "Cartão Débito";
        }
        if (tPag == 5) {
            tpPagDesc = "Crédito Loja";
        }
        if (tPag == 10) {
            tpPagDesc = "Vale Alimentação";
        }
        if (tPag == 11) {
            tpPagDesc = "Vale Refeição";
        }
        if (tPag == 12) {
            tpPagDesc = "Vale Presente";
        }
        if (tPag == 13) {
            tpPagDesc = "Vale Combustível";
        }
        if (tPag == 99) {
            tpPagDesc = "Outros";
        }

        return tpPagDesc;
    }

    /**
     * Writes one line per payment, then an optional change line. Only direct children of pag are
     * scanned, and text nodes are skipped because their names never match DETPAG.
     */
    public void printPagamentos(Element pag) throws Exception{
        NodeList pags = pag.getChildNodes();
        for (int t = 0; t < pags.getLength(); t++) {
            Node no = pags.item(t);

            // Matches the node name after trimming and uppercasing, so detPag and DETPAG both
            // match.
            if (no.getNodeName().trim().toUpperCase().equals("DETPAG")) {
                Element detPag = (Element) no;
                int tPag = 0;
                // Each detPag must contain tPag and vPag elements; an empty one leaves the code or
                // amount at 0.
                if (detPag.getElementsByTagName("tPag").item(0).getChildNodes().item(0) != null) {
                    tPag = Integer.valueOf(detPag.getElementsByTagName("tPag").item(0).getChildNodes().item(0).getNodeValue());
                }

                float vPag = 0;
                if (detPag.getElementsByTagName("vPag").item(0).getChildNodes().item(0) != null) {
                    vPag = Float.valueOf(detPag.getElementsByTagName("vPag").item(0).getChildNodes().item(0).getNodeValue());
                }

                String tpPagDesc = CodigoMPToDescricao(tPag);

                mLinhaAtual++;
                mBluetoothPrinter.writeText(getTotalizadoresFormatado(tpPagDesc + " ", vPag, 50), mLinhaAtual, 1);
            }
        }

        float vTroco = 0;
        // Looks for vTroco anywhere under pag; it is printed when its value is not zero, negative
        // values included.
        if (pag.getElementsByTagName("vTroco").item(0) != null) {
            vTroco = Float.valueOf(pag.getElementsByTagName("vTroco").item(0).getChildNodes().item(0).getNodeValue());
        }

        if (vTroco != 0) {
            String txtLinhaVenda7 = "Troco R$ ";

            mLinhaAtual++;
            mBluetoothPrinter.writeText(getTotalizadoresFormatado(txtLinhaVenda7, vTroco, 50), mLinhaAtual, 1);
        }
    }

    /**
     * Writes two lines per det child of infNFe: the number, code and description, then quantity
     * and unit price with the line total. Each det must contain xProd, cProd, qCom, uCom, vUnCom
     * and vProd.
     */
    public void printProduto(Element eProd) throws ParseException {
        NodeList prods = eProd.getChildNodes();
        for (int t = 0; t < prods.getLength(); t++) {
            Node no = prods.item(t);

            if (no.getNodeName().trim().toUpperCase().equals("DET")) {
                // The counter goes up before the element-type check, so it counts every node named
                // det.
                vx++;
                if (no.getNodeType()== Node.ELEMENT_NODE) {
                    Element eElement = (Element)no;
                    String nItemStr = "";

                    // Pads the item number to three digits: 7 becomes 007, 42 becomes 042, and 123
                    // or more is left as is.
                    if (vx < 10) {
                        nItemStr = "00" + vx;
                    } else {
                        if (vx >= 10 && vx <= 99) {
                            nItemStr = "0" + vx;
                        } else {
                            nItemStr = "" + vx;
                        }

                    }
                    String prodDescr = "";
                    if (eElement.getElementsByTagName("xProd").item(0).getChildNodes().item(0) != null) {
                        prodDescr = eElement.getElementsByTagName("xProd").item(0).getChildNodes().item(0).getNodeValue();
                    }
                    String codigo = "";
                    if (eElement.getElementsByTagName("cProd").item(0).getChildNodes().item(0) != null) {
                        codigo = eElement.getElementsByTagName("cProd").item(0).getChildNodes().item(0).getNodeValue();
                    }
                    String linha12 = nItemStr + "        " + codigo + " " + prodDescr;
                    mLinhaAtual++;
                    mBluetoothPrinter.writeText(linha12, mLinhaAtual, 1);

                    float qtdProduto = 0;
                    if (eElement.getElementsByTagName("qCom").item(0).getChildNodes().item(0) != null) {
                        qtdProduto = Float.valueOf(eElement.getElementsByTagName("qCom").item(0).getChildNodes().item(0).getNodeValue());
                    }
                    String prodUnid = "";
                    if (eElement.getElementsByTagName("uCom").item(0).getChildNodes().item(0) != null) {
                        prodUnid = eElement.getElementsByTagName("uCom").item(0).getChildNodes().item(0).getNodeValue();
                    }

                    float preco = 0;
                    if (eElement.getElementsByTagName("vUnCom").item(0).getChildNodes().item(0) != null) {
                        preco = Float.valueOf(eElement.getElementsByTagName("vUnCom").item(0).getChildNodes().item(0).getNodeValue());
                    }

                    float vTotal = 0;
                    if (eElement.getElementsByTagName("vProd").item(0).getChildNodes().item(0) != null) {
                        vTotal = Float.valueOf(eElement.getElementsByTagName("vProd").item(0).getChildNodes().item(0).getNodeValue());
                    }

                    // Quantity and unit price both go through formataMoeda, so the quantity is
                    // shown in the same style as the money values.
                    String linha13 = Formatadores.getInstance().formataMoeda(qtdProduto) + " " + prodUnid + " X " + Formatadores.getInstance().formataMoeda(preco);
                    mLinhaAtual++;
                    mBluetoothPrinter.writeText(getProdutoFormatado(linha13, vTotal, 50), mLinhaAtual, 1);
                }
            }
        }
    }

    /**
     * Centres the quantity-times-price text in what is left of the width after the total, then
     * appends the total. The same padding goes on both sides. Example: text of 20 characters and a
     * total of 6 characters at width 50 gives a difference of 24, half of 12, and 13 spaces on
     * each side (the loop is inclusive), so the result is 52 characters long. Text of width or
     * more gets no padding.
     */
    public String getProdutoFormatado(String texto, float total, int tamanhoMaximo) throws ParseException {
        String txtTotal = Formatadores.getInstance().formataMoeda(total);

        String back = "";
        int tamanhoTotal = texto.length();

        if (tamanhoTotal < tamanhoMaximo) {
            int tamanhoLinha = texto.length() + txtTotal.length();
            int diferenca = tamanhoMaximo - tamanhoLinha;
            // diferenca / 2 is integer division, so Math.round gets a value that is already
            // truncated; an odd difference of 25 also gives 12.
            int diferencaMetade = Math.round(diferenca / 2);

            for (int i = 0; i <= diferencaMetade; i++) {
                back = back + " ";
            }
        }

        String resultado = back + texto + back + txtTotal;

        return resultado;
    }

    /**
     * Left-aligns the label and pushes the formatted amount to the right. Example: a 13-character
     * label and a 5-character amount at width 50 give a difference of 32; the inclusive loop adds
     * 33 spaces, so the result is 51 characters. When label and amount together reach or pass the
     * width, the difference is zero or less and the loop adds one space or none.
     */
    public String getTotalizadoresFormatado(String texto, float total, int tamanhoMaximo) throws ParseException {
        String txtTotal = Formatadores.getInstance().formataMoeda(total);

        String back = "";
        int tamanhoTotal = texto.length();

        if (tamanhoTotal < tamanhoMaximo) {
            int tamanhoLinha = texto.length() + txtTotal.length();
            int diferenca = tamanhoMaximo - tamanhoLinha;
            for (int i = 0; i <= diferenca; i++) {
                back = back + " ";
            }
        }

        String resultado = texto + back + txtTotal;

        return resultado;
    }
    /**
     * Centres text by adding the same number of spaces before and after it. Example: Emissão
     * Normal has 14 characters; 50 minus 14 is 36, half is 18, and the inclusive loop adds 19
     * spaces on each side, so the result is 52 characters. Text of 50 or more characters comes
     * back unchanged.
     */
    public String getTextoFormatado(String texto, int tamanhoMaximo) {
        String back = "";
        int tamanhoTotal = texto.length();

        if (tamanhoTotal < tamanhoMaximo) {
            int tamanhoLinha = texto.length();
            int diferenca = tamanhoMaximo - tamanhoLinha;
            int diferencaMetade = Math.round(diferenca / 2);
            for (int i = 0; i <= diferencaMetade; i++) {
                back = back + " ";
            }
        }

        String resultado = back + texto + back;

        return resultado;
    }
}
