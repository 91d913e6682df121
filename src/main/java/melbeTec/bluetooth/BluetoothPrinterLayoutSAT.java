/*
 * Turns a SAT electronic fiscal receipt, given as an XML string, into output for a Bluetooth
 * printer. print() runs printInternal(), which parses the XML twice. First, configurePrintParte1
 * writes the issuer header, items, totals, payments, tax notes and the spaced access key, and
 * stores the raw key and the QR signature in fields. Next, a Code 128 barcode and a QR code are
 * built from those fields. Finally, configurePrintParte2 writes the consumer, the SAT serial, the
 * date line and the footer. Every writeText call takes its line number from the static
 * mLinhaAtual, which printEmitent resets to 1 and each later write increments; column widths are
 * 40, 45 or 50 depending on the printer subclass.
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BluetoothPrinterLayoutSAT {

	/**
	 * Receives every write, barcode, QR and print call; it must not be null, because even the
	 * finally block in printInternal dereferences it.
	 */
	protected BluetoothPrinter mBluetoothPrinter;
	/**
	 * Raw receipt XML; configurePrintParte1 and configurePrintParte2 each parse it anew.
	 */
	protected String  mDados;
	/**
	 * Access key without separators, filled at the end of configurePrintParte1 and encoded as Code
	 * 128 by printInternal; if the first part fails before the key, it keeps its previous value.
	 */
	protected String  ChaveAcesso;
	/**
	 * QR payload from the assinaturaQRCODE element, or empty when that element is missing; filled
	 * by configurePrintParte1.
	 */
	protected String  mQrCode;
	private static Integer mColunaPreenchida=0;
	private static Integer mProxColuna;
	/**
	 * Current print line. It is static, so every instance shares it and it carries over between
	 * receipts. It starts as null, so printEmitent must assign 1 before any increment, or unboxing
	 * throws NullPointerException.
	 */
	private static Integer mLinhaAtual;
	
	/**
	 * Locale with empty language and country, used when formatting dates so the output does not
	 * follow the device locale.
	 */
	private static final Locale LOCALE = new Locale("","");
	
	/**
	 * Only stores the printer and the XML; nothing is parsed or sent until print() is called.
	 */
	public BluetoothPrinterLayoutSAT(BluetoothPrinter pBluetoothPrinter, String pDados)
	{
		mBluetoothPrinter = pBluetoothPrinter;
		mDados            = pDados;
	}
	
	protected void init()
	{
		printInternal();		
	}
	
	/**
	 * Prints synchronously and returns this for chaining. Although it is declared to throw,
	 * printInternal catches every Exception, so failures are only logged, and the call blocks for
	 * at least three seconds.
	 */
	public BluetoothPrinterLayoutSAT print() throws Exception
	{
		init();
		
		return this;	
	}
	
	/**
	 * Sends the receipt as four printer jobs, each started with open() and reset() and ended with
	 * printContent(): first text part, barcode, QR code, second text part. The order matters. The
	 * barcode and QR steps read ChaveAcesso and mQrCode, which only configurePrintParte1 fills,
	 * and configurePrintParte2 continues numbering from where the first part left mLinhaAtual.
	 */
	public  void printInternal() 
	{	
		try
		{	
	
			// Any exception escaping this step, such as a NumberFormatException from a non-numeric
			// value, jumps to the catch below and skips the barcode, QR and consumer jobs.
			configurePrintParte1();
			mBluetoothPrinter.open();
			mBluetoothPrinter.reset();	
			mBluetoothPrinter.printContent();		

		
			mBluetoothPrinter.open();
			mBluetoothPrinter.reset();				
	        mBluetoothPrinter.createBarCode(BluetoothPrinter.BarcodeType.CODE_128, BluetoothPrinter.BarcodeSize.MEDIO, ChaveAcesso);
			mBluetoothPrinter.printContent();

			mBluetoothPrinter.open();
			mBluetoothPrinter.reset();
	        mBluetoothPrinter.createQRCode(mQrCode, BluetoothPrinter.QRCodeSize.QR_CODE_SIZE_8);
			mBluetoothPrinter.printContent();
			
			//Inicio - Cliente
			configurePrintParte2();
			mBluetoothPrinter.open();
			mBluetoothPrinter.reset();	
			mBluetoothPrinter.printContent();						
			
	        // The success callback fires only after all four jobs and only if the connection is
	        // still up; any exception above skips it.
	        if (mBluetoothPrinter.isConnected()) {
	            mBluetoothPrinter.callBluetoothPrinterSucess(); 
	        }							
			
		}
		catch (Exception e)
		{
			// Errors end here and are only logged under this tag; the caller of print() is not
			// told.
			Log.d("ERRO_IMPRESSORA","erro " + e.getMessage());
		}
		finally
		{
			try
			{
				// Waits three seconds before closing, on both the success and the failure path.
				Thread.sleep(3000);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			// Because this runs in finally, the connection is closed even after an exception.
			mBluetoothPrinter.closeConnection();
		}
		
		
		
	}		
	
	/**
	 * Parses mDados again and writes the consumer block, the SAT serial, the date line and the
	 * fixed footer. It relies on mLinhaAtual already holding the last line of the first part.
	 */
	protected void configurePrintParte2() throws Exception
	{		
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();	
        
        try {

            Node no;
            Element el;

              // Bloqueia DOCTYPE (entidades externas) quando o parser suporta
              try {
                  // Rejecting any DOCTYPE keeps the parser from loading external entities. A
                  // parser without this feature throws ParserConfigurationException, which is
                  // ignored so parsing still proceeds.
                  dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
              } catch (ParserConfigurationException e) {
                  // parser sem suporte ao recurso
              }
	        
        	  DocumentBuilder dBuilder  = dbFactory.newDocumentBuilder();
        	  Document doc 		        = dBuilder.parse(new InputSource(new StringReader(mDados)));		        	  
              // Takes the root's first child and then skips non-element nodes, such as whitespace
              // text, until it reaches an element. The root must have at least one child, or
              // item(0) is null and the loop throws. If no element is found, the loop stops at the
              // last sibling and the check below fails.
              no                        = doc.getDocumentElement().getChildNodes().item(0);              
              while (no.getNextSibling() != null && no.getNodeType() != Node.ELEMENT_NODE) no = no.getNextSibling();
			  
              
              // When the root holds no element child, nothing of this part is written.
              if (no.getNodeType() == Node.ELEMENT_NODE) {
            	  el = (Element) no;      
		  
				// getElementsByTagName searches all descendants, so the first dest anywhere below
				// is used. A missing dest passes null, and printConsumidoro then throws
				// NullPointerException.
				printConsumidoro((Element) el.getElementsByTagName("dest").item(0));		
				
				Element elInfo = (Element) el.getElementsByTagName("").item(0);

				// Número de série do equipamento
				String sNserieSat =(elInfo.getElementsByTagName("nserieSAT").item(0) != null) ? 
						elInfo.getElementsByTagName("nserieSAT").item(0).getChildNodes().item(0).getNodeValue() : "";
				
				// When nserieSAT is absent, the label prints followed by nothing.
				mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.writeText("No. Serie do SAT " + sNserieSat, mLinhaAtual, 1);	
				
		  		String sData;
		  		
		  		if (elInfo.getElementsByTagName("").item(0) != null)
		  		{	
		  			Date d = new SimpleDateFormat("").parse(elInfo.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue());
		  			// Reformats the parsed date as two-digit day, two-digit month and four-digit
		  			// year separated by slashes. A ParseException from the line above is not among
		  			// the types caught in this method, so it reaches printInternal and skips the
		  			// rest of this part.
		  			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy",LOCALE);		 
		  			sData = df.format(d);
		  		}
		  		else
		  			sData = "";
		  		
				String sDataExtra;
		  		if (elInfo.getElementsByTagName("").item(0) != null)
		  		{
		  			Date o = new SimpleDateFormat("").parse((elInfo.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue()));
		  			SimpleDateFormat sd = new SimpleDateFormat("",LOCALE);
		  			sDataExtra = sd.format(o);
		  		}
		  		else
		  			sDataExtra = "";
		  		
				mLinhaAtual = mLinhaAtual +1;
		  		// Each half is empty when its element is missing, so the line can end up with only
		  		// the separator.
		  		mBluetoothPrinter.writeText(sData + " - " + sDataExtra, mLinhaAtual, 1);
		  		
		  		mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.writeText("",mLinhaAtual, 1);	
		  		
		  		mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.writeText("Consulte o QR CODE pelo Aplicativo 'De olho na nota',", mLinhaAtual, 1);
		  		mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.writeText("disponível na APPStore(Apple) e Play Store(Android)", mLinhaAtual, 1);
		        mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.writeText("",mLinhaAtual, 1);	
		  		mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.writeText("*Valor aproximado dos tributos do item",mLinhaAtual, 1);	
              
		  		
		  		mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.writeText("", mLinhaAtual, 1);  
          
              
		  		mLinhaAtual = mLinhaAtual +1;		      	
		  		mBluetoothPrinter.writeText("-----------------------------------------------------", mLinhaAtual, 1);

		  		mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.writeText("Desenvolvido por: Futura Sistemas", mLinhaAtual, 1);
		  		
	  			mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.writeText("", mLinhaAtual, 1);	  		
	
		  		mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.writeText("", mLinhaAtual, 1);	
	  		
		  		// feedLine takes a count, not a line number, so this increment only moves the
		  		// counter.
		  		mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.feedLine(3);      		        
			}
        }
        catch (ParserConfigurationException pce)
        {
        	// Parser, SAX and I/O failures are printed and swallowed. printInternal then still
        	// sends this job and can report success.
        	pce.printStackTrace();
        }
		catch (SAXException se) {
			se.printStackTrace();
		 } catch (IOException ioe) {
			ioe.printStackTrace();
		 }			
	}

	/**
	 * Writes the issuer header, receipt number, item list, totals, payments, fiscal note and
	 * spaced access key. It ends by setting ChaveAcesso and mQrCode for the barcode and QR jobs,
	 * so a failure partway leaves both unchanged.
	 */
	protected void configurePrintParte1() throws Exception
	{		
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();	
        
        try {

              // Bloqueia DOCTYPE (entidades externas) quando o parser suporta
              try {
                  dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
              } catch (ParserConfigurationException e) {
                  // parser sem suporte ao recurso
              }

        	  DocumentBuilder dBuilder  = dbFactory.newDocumentBuilder();
        	  Document doc = dBuilder.parse( new InputSource(new StringReader(mDados)));
		        	  
              Node no;
              Element el;
              
              int iLinhaCupom;
              
              // Totals lines are 40 columns on the MPTIII printer and 50 on all others.
              if (mBluetoothPrinter instanceof MPTIIIBluetoothPrinter)
            	  iLinhaCupom = 40;
              else
        		  iLinhaCupom = 50;
			  
              // Same first-element search as in configurePrintParte2: the root must have a child,
              // and whitespace text nodes are skipped.
              no = doc.getDocumentElement().getChildNodes().item(0);              
              while (no.getNextSibling() != null && no.getNodeType() != Node.ELEMENT_NODE) no = no.getNextSibling();
              
              if (no.getNodeType() == Node.ELEMENT_NODE) {
            	  el = (Element) no;      
		  
				// printEmitent runs first because it sets mLinhaAtual to 1; it receives the first
				// emit found below this element.
				printEmitent((Element) el.getElementsByTagName("emit").item(0));		
				
				String sNumeroCupom = (el.getElementsByTagName("").item(0) != null) ? el.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue() : "";			

          		mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.writeText("Extrato No. " + sNumeroCupom + " do CUPOM FISCAL ELETRÔNICO - SAT", mLinhaAtual, 1);
		  		mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.writeText(" ",mLinhaAtual, 1);	        	  
        	  		  		
				
		  		mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.writeText("",mLinhaAtual, 1);	
		  		
		  		mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.writeText("-----------------------------------------------------", mLinhaAtual, 1);
              
      			// Items are taken from the direct children of this element, not from all
      			// descendants.
      			printProduto(el); 

              // Valores totais
              Element total = (Element) el.getElementsByTagName("total").item(0);
                 
              // vProd, vDesc and vOutro must exist under total; only their text may be missing,
              // which yields 0. Non-numeric text makes Float.valueOf throw NumberFormatException,
              // which ends the whole print in printInternal.
              float vlrBruto  = (total.getElementsByTagName("vProd").item(0).getChildNodes().item(0) != null) ? Float.valueOf(total.getElementsByTagName("vProd").item(0).getChildNodes().item(0).getNodeValue()) : 0 ;
              float vlrDesc   = (total.getElementsByTagName("vDesc").item(0).getChildNodes().item(0) != null) ? Float.valueOf(total.getElementsByTagName("vDesc").item(0).getChildNodes().item(0).getNodeValue()) : 0 ;
              float vlrOutro  = (total.getElementsByTagName("vOutro").item(0).getChildNodes().item(0) != null) ? Float.valueOf(total.getElementsByTagName("vOutro").item(0).getChildNodes().item(0).getNodeValue()) : 0 ;
              float vlrLiquido= (total.getElementsByTagName("").item(0).getChildNodes().item(0) != null) ? Float.valueOf(total.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue()): 0 ;
              float vlrTotTrib =(total.getElementsByTagName("").item(0) != null) ? Float.valueOf(total.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue()): 0 ;

              // Worked example at width 40: a 21-character label plus a 6-character value leaves
              // 13, so 14 spaces are added and the line is 41 characters.
              String sTotalBruto      = this.getTotalizadoresFormatado("Total bruto de itens ", vlrBruto, iLinhaCupom);
              String sTotalDesconto   = this.getTotalizadoresFormatado("Total de descontos sobre item ", vlrDesc,iLinhaCupom);
              String sTotalAcrescimo  = this.getTotalizadoresFormatado("Total de acréscimos sobre item ", vlrOutro,iLinhaCupom);
              String sTotalLiquido    = this.getTotalizadoresFormatado("Total R$ ", vlrLiquido,iLinhaCupom);    
              
              mLinhaAtual = mLinhaAtual +1;
              // Datec printers skip the two-line feed before the totals; all others get it.
              if (!(mBluetoothPrinter instanceof DatecBluetoothPrinter))
            	   mBluetoothPrinter.feedLine(2);
              mBluetoothPrinter.writeText(sTotalBruto, mLinhaAtual, 1);      
              mLinhaAtual = mLinhaAtual +1;
              mBluetoothPrinter.writeText(sTotalDesconto, mLinhaAtual, 1);      
              mLinhaAtual = mLinhaAtual +1;
              mBluetoothPrinter.writeText(sTotalAcrescimo, mLinhaAtual, 1);      
              mLinhaAtual = mLinhaAtual +1;
              mBluetoothPrinter.writeText(sTotalLiquido, mLinhaAtual, 1);      
                							
              mLinhaAtual = mLinhaAtual +1;
              mBluetoothPrinter.writeText("", mLinhaAtual, 1);    
             //Pagamentos
              printPagamentos((Element) el.getElementsByTagName("").item(0));
              
              mLinhaAtual = mLinhaAtual +1;
              mBluetoothPrinter.writeText("", mLinhaAtual, 1);    
              
              mBluetoothPrinter.writeByte(new byte[]{});
              
              //Observação do fisco
              printObsFisco((Element) el.getElementsByTagName("obsFisco").item(0));

              mLinhaAtual = mLinhaAtual +1;
              mBluetoothPrinter.writeText("", mLinhaAtual, 1); 

			String sTexto = (el.getElementsByTagName("").item(0) != null) ? el.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue(): " ";
	  		if (sTexto != "")
	  		{	
	  			mLinhaAtual = mLinhaAtual +1;
				mBluetoothPrinter.writeText("", mLinhaAtual, 1);	
				mLinhaAtual = mLinhaAtual +1;
		  		mBluetoothPrinter.writeText(sTexto, mLinhaAtual, 1);
	  		}
		  	mLinhaAtual = mLinhaAtual +1;
		  	mBluetoothPrinter.writeText("", mLinhaAtual, 1);	  
		  	
		  	
			 mLinhaAtual = mLinhaAtual +1;
             // The tax total was read above and is 0 when its element is missing.
             String tributoAprox = this.getTotalizadoresFormatado("Valor aproximado dos tributos deste cupom R$ ", vlrTotTrib,iLinhaCupom);
             mBluetoothPrinter.writeText(tributoAprox, mLinhaAtual, 1);
	  
			mLinhaAtual = mLinhaAtual +1;
		    mBluetoothPrinter.writeText("", mLinhaAtual, 1);

			mLinhaAtual = mLinhaAtual +1;
		    mBluetoothPrinter.writeText("", mLinhaAtual, 1);
		    
		  	mLinhaAtual = mLinhaAtual +1;
		    mBluetoothPrinter.writeText("", mLinhaAtual, 1);
		    
	        //Dados Chave de acesso 
		    String sChaveAcesso      = el.getAttribute("").toUpperCase().replace("","");
		    // Splits the key into space-separated blocks of four: ten blocks from the first 40
		    // characters, with everything after that as the last block. A 44-character key becomes
		    // eleven blocks of four, 54 characters in all. A key shorter than 40 characters throws
		    // StringIndexOutOfBoundsException.
		    String sChaveAcessoTxt   = sChaveAcesso.substring(0, 4) + " ";
	        sChaveAcessoTxt += sChaveAcesso.substring(4).substring(0, 4) + " ";
	        sChaveAcessoTxt += sChaveAcesso.substring(8).substring(0, 4) + " ";
	        sChaveAcessoTxt += sChaveAcesso.substring(12).substring(0, 4) + " ";
	        sChaveAcessoTxt += sChaveAcesso.substring(16).substring(0, 4) + " ";
	        sChaveAcessoTxt += sChaveAcesso.substring(20).substring(0, 4) + " ";
	        sChaveAcessoTxt += sChaveAcesso.substring(24).substring(0, 4) + " ";
	        sChaveAcessoTxt += sChaveAcesso.substring(28).substring(0, 4) + " ";
	        sChaveAcessoTxt += sChaveAcesso.substring(32).substring(0, 4) + " ";
	        sChaveAcessoTxt += sChaveAcesso.substring(36).substring(0, 4) + " ";
	        sChaveAcessoTxt += sChaveAcesso.substring(40);	 	  
	        
	        mLinhaAtual = mLinhaAtual +1;
	        mBluetoothPrinter.writeText(sChaveAcessoTxt, mLinhaAtual, 1);	              
	        // Moves past the key line, so the first write of configurePrintParte2 lands two
	        // numbers later.
	        mLinhaAtual = mLinhaAtual +1;
	        
	        // The unspaced key is what printInternal encodes in the Code 128 barcode.
	        ChaveAcesso = sChaveAcesso;                              
	        mQrCode      = "";
	     	
	        mQrCode = (el.getElementsByTagName("assinaturaQRCODE").item(0) != null) ? el.getElementsByTagName("assinaturaQRCODE").item(0).getChildNodes().item(0).getNodeValue(): "";
        }
        }
        catch (ParserConfigurationException pce)
        {
        	// The failure is only printed; printInternal then proceeds to the barcode with
        	// whatever ChaveAcesso holds.
        	pce.printStackTrace();
        }
		catch (SAXException se) {
			se.printStackTrace();
		 } catch (IOException ioe) {
			ioe.printStackTrace();
		 }	    
	}
	
	/**
	 * Right-aligns a value by putting spaces between the label and the formatted money. With cont
	 * = width − label − value, it adds cont + 1 spaces, so the line is one character wider than
	 * qtdCharLinha. For example, width 50, label 9 and value 5 give cont 36, 37 spaces and 51
	 * characters. No spaces are added when the label alone reaches the width, or when label plus
	 * value exceeds it by at least one.
	 */
	public String getTotalizadoresFormatado(String texto, float valor, int qtdCharLinha) throws ParseException 
	{
		String strNumVr;
		String strEspaco = "";
		int cont;
		
		
		Formatadores oFormatadores = Formatadores.getInstance();	
		strNumVr = oFormatadores.formataMoeda(valor);		
		
		
		if (texto.length() < qtdCharLinha)
		{
			cont = qtdCharLinha - (texto.length() + strNumVr.length());
			for(int i=0; i<=cont;i++)
				strEspaco = strEspaco + " ";  
		}		
		
		return texto + strEspaco  + strNumVr;
	}
	
	/**
	 * Puts the same number of spaces before and after the text, then appends the value. With z =
	 * cont/2, truncated, each side gets z + 1 spaces. For example, width 50, text 30 and value 5
	 * give cont 15, z 7, 8 spaces per side and 51 characters.
	 */
	public String getProdutoFormatado(String texto, float valor, int qtdCharLinha) throws ParseException 
	{
		String strNumVr;
		String strEspaco = "";
		int cont ;	
		
		Formatadores oFormatadores = Formatadores.getInstance();	
		strNumVr = oFormatadores.formataMoeda(valor);		
		
		
		if (texto.length() < qtdCharLinha)
		{
			cont = qtdCharLinha - (texto.length() + strNumVr.length());
			// cont/2 is integer division, so Math.round receives an already truncated whole
			// number. For cont = −1 this gives 0, and each side still gets one space.
			int z = Math.round(cont/2);		
			for(int i=0; i<=z;i++)
				strEspaco = strEspaco + " ";  
		}		
		
		return strEspaco  + texto + strEspaco + strNumVr;
	}
	
	/**
	 * Maps payment-method codes to labels. Codes 1 to 5, 10 to 13 and 99 each have one; any other
	 * code keeps the default chosen on the first line.
	 */
	public String CodigoMPToDescricao( int pCodigo)
	{
		String sDescricao = pCodigo == 1 ? "Dinheiro" : ""; 
		
		if (pCodigo == 2) //Cheque
			sDescricao = "Cheque";
		
		if (pCodigo  == 3) //Cartão de Credito
			sDescricao = "Cartão Crédito";
				
		if (pCodigo == 4) //Cartão de Debito
			sDescricao = "Cartão Débito";
		
		if (pCodigo == 5) //Crédito Loja
			sDescricao = "Crédito Loja";
			
		if (pCodigo == 10) //Vale Alimentação
			sDescricao = "Vale Alimentação";
		
		if (pCodigo == 11) //Vale Refeição
			sDescricao = "Vale Refeição";		
		
		if (pCodigo == 12) //Vale Presente
			sDescricao = "Vale Presente";
		
		if (pCodigo == 13) //Vale Combustível
			sDescricao = "Vale Combustível";
		
		if (pCodigo == 99) //Outros
			sDescricao = "Outros";
				
		return sDescricao ;
		
	}	

	/**
	 * Writes each item: a numbered header line with code and description, a price line, and
	 * optional discount, surcharge, net, ISSQN deduction and ISSQN base lines.
	 */
	public void printProduto(Element ProdutoEL) throws Exception
	{	
		NodeList list = ProdutoEL.getChildNodes();	
		
		int iLinhaCupom;
		
		Float fVlrCampo,fVlrTotal,fVlrDesc,fVlrAcres,fVlrissqn,fVlrBaseIssqn, fVlrLiquido;	        		
		
		// Item lines use 45 columns on the MPTIII printer, unlike the 40 used for totals and
		// payments.
		if (mBluetoothPrinter instanceof MPTIIIBluetoothPrinter)
      	  iLinhaCupom = 45;
        else
  		  iLinhaCupom = 50;
	  
		
		Integer iCount = 0;
		
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
	
			if (node.getNodeName().trim().toUpperCase().equals(""))
			{
				// The counter increases before the element-type check, so every child with a
				// matching name advances the numbering.
				iCount = iCount +1; 
                // dados do produto
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element prodEl = (Element) node;
                    
                    String iTot = "";

                    String strCount = "";
                    // Pads to three digits: 7 becomes "007", 42 becomes "042" and 123 stays "123";
                    // numbers above 999 are printed as they are.
                    if (iCount < 10)
                    	strCount = "00" + iCount;
                    else if (iCount >= 10 && iCount <= 99)
                    	strCount = "0" + iCount;
                    else
                    	strCount = "" + iCount;
                    
                    // xProd and cProd must exist on the item; if one is empty, it prints as blank.
                    String descricao = (prodEl.getElementsByTagName("xProd").item(0).getChildNodes().item(0) != null) ? prodEl.getElementsByTagName("xProd").item(0).getChildNodes().item(0).getNodeValue(): "";
                    String codigo = (prodEl.getElementsByTagName("cProd").item(0).getChildNodes().item(0) != null) ? prodEl.getElementsByTagName("cProd").item(0).getChildNodes().item(0).getNodeValue(): "";                           
                    
            		mLinhaAtual = mLinhaAtual +1;
            		mBluetoothPrinter.writeText(strCount + "     " + codigo + " " + descricao, mLinhaAtual, 1);
                    
                    fVlrCampo     = (prodEl.getElementsByTagName("").item(0).getChildNodes().item(0) != null) ? Float.valueOf(prodEl.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue())  : 0 ;  
                    String sCampo1 = (prodEl.getElementsByTagName("").item(0).getChildNodes().item(0) != null) ? prodEl.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue() : "";  
                    String sCampo2 = (prodEl.getElementsByTagName("").item(0).getChildNodes().item(0) != null) ? prodEl.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue() : "";  
                    
                    // vItem12741 is optional; when it is missing, the parentheses in the price
                    // line stay empty.
                    if (prodEl.getElementsByTagName("vItem12741").item(0) != null) 
                         iTot = prodEl.getElementsByTagName("vItem12741").item(0).getChildNodes().item(0).getNodeValue();
                    
                    // vProd and vItem must exist on the item. vDesc, vOutro and vDeducISSQN are
                    // optional and default to 0.
                    fVlrTotal    = (prodEl.getElementsByTagName("vProd").item(0).getChildNodes().item(0) != null) ? Float.valueOf(prodEl.getElementsByTagName("vProd").item(0).getChildNodes().item(0).getNodeValue()) : 0 ; 
                    
                    if (prodEl.getElementsByTagName("vDesc").item(0) != null) 
                    	fVlrDesc = Float.valueOf(prodEl.getElementsByTagName("vDesc").item(0).getChildNodes().item(0).getNodeValue()); 
                    else 
                    	fVlrDesc = (float) 0 ;	 
	
                    if (prodEl.getElementsByTagName("vOutro").item(0) != null) 
                     	 fVlrAcres = Float.valueOf(prodEl.getElementsByTagName("vOutro").item(0).getChildNodes().item(0).getNodeValue()); 
                    else 
                    	fVlrAcres = (float) 0 ;	
                    
                    fVlrLiquido = (prodEl.getElementsByTagName("vItem").item(0).getChildNodes().item(0) != null) ? Float.valueOf(prodEl.getElementsByTagName("vItem").item(0).getChildNodes().item(0).getNodeValue()) : 0 ;                    
                    
                    if (prodEl.getElementsByTagName("vDeducISSQN").item(0) != null)
                    	fVlrissqn = Float.valueOf(prodEl.getElementsByTagName("vDeducISSQN").item(0).getChildNodes().item(0).getNodeValue());
                    else
                    	fVlrissqn = (float) 0;

                    // The ISSQN base is read from vBC inside the item's ISSQN element; if either
                    // is missing, the base is 0.
                    Node issqn = prodEl.getElementsByTagName("ISSQN").item(0);
                    if (issqn != null && ((Element) issqn).getElementsByTagName("vBC").item(0) != null)
                        fVlrBaseIssqn = Float.valueOf(((Element) issqn).getElementsByTagName("vBC").item(0).getChildNodes().item(0).getNodeValue());
                    else
                        fVlrBaseIssqn = (float) 0;                    

                    mLinhaAtual = mLinhaAtual +1;
                   Formatadores oFormatadores = Formatadores.getInstance();
                    
                    // The formatted unit value, the two text fields and the vItem12741 value form
                    // the centred text; getProdutoFormatado then appends the line total fVlrTotal.
                    String strRateio = oFormatadores.formataMoeda(fVlrCampo) + " " + sCampo1 + "" + sCampo2 + " (" + iTot + ")* ";
                    String strProduto = getProdutoFormatado(strRateio, fVlrTotal,iLinhaCupom);
                    mBluetoothPrinter.writeText(strProduto, mLinhaAtual, 1);
                    
                    // Comparing these Float objects with float literals unboxes them, so the test
                    // is numeric, and an exact zero suppresses the line.
                    if (fVlrDesc != (float) 0.0 )
                    {
                    	mLinhaAtual = mLinhaAtual +1;
                    	String sDesconto = getTotalizadoresFormatado("desconto sobre item ", fVlrDesc, iLinhaCupom);
                    	mBluetoothPrinter.writeText(sDesconto, mLinhaAtual, 1);
                    }
                    
                    if (fVlrAcres != (float) 0.0 )
                    {
                    	mLinhaAtual = mLinhaAtual +1;
                    	String sAcrescimo = getTotalizadoresFormatado("acréscimo sobre item ", fVlrAcres,iLinhaCupom);
                    	mBluetoothPrinter.writeText(sAcrescimo, mLinhaAtual, 1);
                    }

                    // The net value line appears when either adjustment is nonzero, after both
                    // adjustment lines.
                    if (fVlrAcres != (float) 0.0 || fVlrDesc != (float) 0.0) 
                    {
                        mLinhaAtual = mLinhaAtual +1;
                    	String sLiquido = getTotalizadoresFormatado("valor líquido ", fVlrLiquido,iLinhaCupom);
                    	mBluetoothPrinter.writeText(sLiquido, mLinhaAtual, 1);
                    }
                    
                    if (fVlrissqn != (float) 0.0) 
                    {
                        mLinhaAtual = mLinhaAtual +1;
                    	String sDedIssqn = getTotalizadoresFormatado("dedução para ISSQN ", fVlrissqn, iLinhaCupom);
                    	mBluetoothPrinter.writeText(sDedIssqn, mLinhaAtual, 1);
                    }
                    
                    if (fVlrBaseIssqn != (float) 0.0) 
                    {
                        mLinhaAtual = mLinhaAtual +1;
                    	String sBaseIssqn = getTotalizadoresFormatado("base cálculo ISSQN ", fVlrBaseIssqn, iLinhaCupom);
                    	mBluetoothPrinter.writeText(sBaseIssqn, mLinhaAtual, 1);
                    }
                }				
			}			
		}			
	}

	/**
	 * Centres text: z = (width − length)/2, truncated, and each side gets z + 1 spaces. For
	 * example, width 40 and 20 characters give 11 spaces per side, 42 characters in all. Text at
	 * or beyond the width is returned unchanged.
	 */
	public String getTextoFormatado(String texto, int qtdCharLinha) 
	{
		String strEspaco = "";
		int cont ;
				
		if (texto.length() < qtdCharLinha)
		{
			cont = qtdCharLinha - texto.length();
			int z = Math.round(cont/2);		
			for(int i=0; i<=z;i++)
				strEspaco = strEspaco + " ";  
		}			
		return strEspaco  + texto + strEspaco ;
	}

	public void printConsumidoro(Element EmitEl)throws Exception
	{
		String consumidor    = (EmitEl.getElementsByTagName("").item(0) != null) ? Formatadores.getInstance().CNPJ_CPFSetMask(EmitEl.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue()) : "";
		// When this lookup finds an element, its value replaces the one from the line above;
		// otherwise the first result stays.
		consumidor           = (EmitEl.getElementsByTagName("").item(0) != null) ? Formatadores.getInstance().CNPJ_CPFSetMask(EmitEl.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue()) : consumidor;
		// Checks both the element and its text node, so a missing or empty xNome prints a blank
		// line instead of throwing.
		String nomeConsumidor= (EmitEl.getElementsByTagName("xNome").item(0) != null && EmitEl.getElementsByTagName("xNome").item(0).getChildNodes().item(0) != null) ? EmitEl.getElementsByTagName("xNome").item(0).getChildNodes().item(0).getNodeValue() : "";
		
		
		mLinhaAtual = mLinhaAtual +1;
		mBluetoothPrinter.writeText("Consumidor: " + consumidor, mLinhaAtual, 1);
		
		mLinhaAtual = mLinhaAtual +1;
		mBluetoothPrinter.writeText(nomeConsumidor,mLinhaAtual, 1);	
		
	}
	
	/**
	 * Writes at most one line. Because of the break, the loop body runs only for the first child,
	 * and it reads the first xTexto rather than that child. An obsFisco with no child nodes writes
	 * nothing.
	 */
	public void printObsFisco(Element obsFiscoEl)throws Exception
	{
		if (obsFiscoEl == null) return;
		NodeList list  = obsFiscoEl.getChildNodes();
		String sCampo   = "";
		
		for (int i = 0; i < list.getLength(); i++) 
		{
			Node node = list.item(i);
			sCampo = (obsFiscoEl.getElementsByTagName("xTexto").item(0).getChildNodes().item(0) != null) ? obsFiscoEl.getElementsByTagName("xTexto").item(0).getChildNodes().item(0).getNodeValue() : "";
	  		mLinhaAtual = mLinhaAtual +1;
	  		// Uses the longer writeText overload with the text's own length, true and the S05CPP
	  		// font bytes.
	  		mBluetoothPrinter.writeText(sCampo, mLinhaAtual, 1,sCampo.length(), true, Layout.LayoutFontSize.S05CPP.getBytes());	
	  		break;
		}	
	}

	/**
	 * Writes one line per matching payment child, labelled through CodigoMPToDescricao, then a
	 * change line if there is change.
	 */
	public void printPagamentos(Element PagtoEl)throws Exception
	{
		NodeList list  = PagtoEl.getChildNodes();	
		int iCodigoMP  = 0;
		Float fValor   = (float) 0;

		int iLinhaCupom;
		
		if (mBluetoothPrinter instanceof MPTIIIBluetoothPrinter)
	      	  iLinhaCupom = 40;
	        else
	  		  iLinhaCupom = 50;
		  
		for (int i = 0; i < list.getLength(); i++) 
		{
			Node node = list.item(i);
			String sCampo = node.getNodeName().trim().toUpperCase();
			if (sCampo.equals(""))			
			{				
				// The cast assumes every child with the matching name is an Element.
				Element mpEl = (Element) node;
				// Integer.valueOf throws NumberFormatException on a non-numeric code, which ends
				// the whole print through printInternal's catch.
				iCodigoMP = (mpEl.getElementsByTagName("").item(0).getChildNodes().item(0) != null) ? Integer.valueOf(mpEl.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue()) : 0 ;  
				fValor   = (mpEl.getElementsByTagName("").item(0).getChildNodes().item(0) != null) ? Float.valueOf(mpEl.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue()) : (float) 0;  
	  			
                mLinhaAtual = mLinhaAtual +1;
                String descricao = getTotalizadoresFormatado(CodigoMPToDescricao(iCodigoMP) + " ", fValor,iLinhaCupom);
    			mBluetoothPrinter.writeText(descricao, mLinhaAtual, 1);
	  			
			}	  			
		}		
	
		// vTroco is looked up among all descendants of the payment element and written only when
		// it is not zero.
		Float fTroco =(PagtoEl.getElementsByTagName("vTroco").item(0) != null) ? Float.valueOf(PagtoEl.getElementsByTagName("vTroco").item(0).getChildNodes().item(0).getNodeValue()) : (float) 0 ;
		 
		if (fTroco != (float) 0)
		{
	        mLinhaAtual = mLinhaAtual +1;
			mBluetoothPrinter.writeText(getTotalizadoresFormatado("Troco R$ ", fTroco,iLinhaCupom), mLinhaAtual, 1);			
		}	
	}	

	/**
	 * Writes the issuer header and resets the line counter to 1, so it must be the first writer of
	 * each receipt.
	 */
	public void printEmitent(Element EmitEl)throws Exception
	{	

		int iLinhaCupom;
		
		if (mBluetoothPrinter instanceof MPTIIIBluetoothPrinter)
      	  iLinhaCupom = 40;
        else
  		  iLinhaCupom = 50;		

        mBluetoothPrinter.writeByte(new byte[]{});	
        
		//Dados Emitent
        String cnpj = (EmitEl.getElementsByTagName("").item(0).getChildNodes().item(0) != null) ? Formatadores.getInstance().CNPJ_CPFSetMask(EmitEl.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue()) : "";
        // xNome must exist under the issuer; only its text may be missing.
        String razaoSocial = (EmitEl.getElementsByTagName("xNome").item(0).getChildNodes().item(0) != null) ? EmitEl.getElementsByTagName("xNome").item(0).getChildNodes().item(0).getNodeValue() : "";           								
        String nomeFantasia = "";
        if (EmitEl.getElementsByTagName("xFant").item(0) != null)
        	nomeFantasia = EmitEl.getElementsByTagName("xFant").item(0).getChildNodes().item(0).getNodeValue();        
        String doc2 = (EmitEl.getElementsByTagName("").item(0).getChildNodes().item(0) != null) ? EmitEl.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue(): "";    
        String doc3 = (EmitEl.getElementsByTagName("").getLength()!= 0 ) ? EmitEl.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue(): "";    

        
        // Numbering restarts here for every receipt; otherwise the static counter would carry over
        // from the previous one.
        mLinhaAtual = 1; 
        
        if (nomeFantasia.length() < 50)
        {
        	int cont = 50 - nomeFantasia.length();
        	int z = Math.round(cont/2);        	
        	String strEspaco = "";
        	for(int i=0; i<=z;i++)
        		strEspaco = strEspaco + " ";             	
        }	
        
        // Writes the trade name centred at the receipt width through the longer overload, with 30,
        // false and the S05CPP font bytes. A missing xFant gives an empty centred line.
        mBluetoothPrinter.writeText(getTextoFormatado(nomeFantasia, iLinhaCupom), mLinhaAtual,1,30, false, Layout.LayoutFontSize.S05CPP.getBytes());  
        
        mLinhaAtual = mLinhaAtual +1;

        mBluetoothPrinter.writeText(getTextoFormatado(razaoSocial, iLinhaCupom), mLinhaAtual,1);
              
        mLinhaAtual = mLinhaAtual +1;
        // The two increments leave one line number unused before the blank line.
        mLinhaAtual = mLinhaAtual +1;
        
        mBluetoothPrinter.writeText(" ",mLinhaAtual, 1);
       
        mBluetoothPrinter.writeByte(new byte[]{});	
        
        // enderEmit must exist under the issuer, or the lookups below throw NullPointerException.
        Element EndEl       = (Element) EmitEl.getElementsByTagName("enderEmit").item(0);
        String endereco1    = (EndEl.getElementsByTagName("").item(0) != null) ? EndEl.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue(): "";    
        String endereco2    = (EndEl.getElementsByTagName("").item(0) != null) ? EndEl.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue(): "";    
        String endereco3    = (EndEl.getElementsByTagName("").item(0) != null) ? EndEl.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue(): "";    
        // xBairro is optional and defaults to blank.
        String bairro       = (EndEl.getElementsByTagName("xBairro").item(0) != null) ? EndEl.getElementsByTagName("xBairro").item(0).getChildNodes().item(0).getNodeValue(): "";    

        String endereco4 = "";

        if (EndEl.getElementsByTagName("").item(0) != null)
        	  endereco4      = EndEl.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue();

        if (EndEl.getElementsByTagName("").item(0) != null)
        	  EndEl.getElementsByTagName("").item(0).getChildNodes().item(0).getNodeValue();
        
        
        mLinhaAtual = mLinhaAtual +1;
        
        // The address parts are joined by single spaces, so missing parts leave extra spaces in
        // the line.
        mBluetoothPrinter.writeText(endereco1 + " " + endereco2 + " " + endereco3 + " " + bairro,mLinhaAtual, 1);
       
        mLinhaAtual = mLinhaAtual +1;
        
        mBluetoothPrinter.writeText(endereco4 ,mLinhaAtual, 1);
        
        mLinhaAtual = mLinhaAtual +1;
        
        mBluetoothPrinter.writeText("" + cnpj + "" + doc2 + "" + doc3 , mLinhaAtual,1);
        
        mBluetoothPrinter.writeByte(new byte[]{});	
	}	
}
