/*
 * Drives a Bluetooth receipt printer through the mirivo ProtocolAdapter API, turning text,
 * barcodes, QR codes and raster images into output for the device. openConnection must run first,
 * since it builds the socket and the MyPrinter instance that every print method uses. Text is
 * queued as tagged strings in mStringBuffer, either directly or by composing numbered lines in
 * mLinhas, and nothing of it reaches the device until printContent sends the queue and flushes.
 * Barcodes and QR codes are rendered to pixel arrays and printed at once through
 * MyPrinter.printImage. So any text still queued comes out after them unless printContent is
 * called first.
 */
package melbeTec.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.mirivo.api.emsr.EMSR;
import com.mirivo.api.printer.Printer;
import com.mirivo.api.printer.ProtocolAdapter;
import com.mirivo.api.rfid.RC663;
import com.mirivo.api.universalreader.UniversalReader;
import com.google.zxing.BarcodeFormat;

import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bluetooth.layout.Layout;
import melbeTec.bluetooth.layout.LayoutItem;
import melbeTec.bluetooth.layout.LayoutOrdem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Printer implementation whose text methods only queue output, while image methods write straight
 * to the device.
 */
class DatecBluetoothPrinter extends BluetoothPrinter {
	private MyPrinter mPrinter;
	
    private BluetoothSocket mSocket;
    private BluetoothDevice mDevice;
    
    /**
     * These three status flags are set by the ProtocolAdapter listener while connected and cleared
     * by initStatus on close.
     */
    private boolean mSuperaquecido;
    private boolean mSemPapel;
    private boolean mPoucaBateria;
    
    private InputStream mInputStream;
    private Boolean mFlush = true;

    private String mStatus;
    
    private int mHeight;
	private int mWidth;

    private ProtocolAdapter mProtocolAdapter;
    private ProtocolAdapter.Channel mPrinterChannel;
    private ProtocolAdapter.Channel mUniversalChannel;
    private EMSR mEMSR;

    /**
     * Section of the most recent layout field, compared by reference in the layout-aware writeText
     * to detect a section change.
     */
    private LayoutOrdem.LayoutItemSecao mUltimaSecao = null;
    /**
     * Line number of the pending line in mLinhas, the one printed when the line or section
     * changes.
     */
    private int mUltimaLinha;
    /**
     * Tagged text of the line being composed; null means the next field starts a fresh line with a
     * new size tag.
     */
    private String mString;

	@Override
	public BluetoothPrinter printContent() throws Exception {
		// A line still being composed (mString not yet cleared by printInternal) is emitted first
		// so it is not lost when mLinhas is cleared.
		if(mString != null && !mLinhas.isEmpty()){
			printInternal(mLinhas.get(mUltimaLinha));
			mLinhas.clear();
		}
		// The trailing reset tag leaves the printer in its default style after this batch.
		mStringBuffer.add("{reset}");
		for(int c = 0; c < mStringBuffer.size(); c++){
			String info = mStringBuffer.get(c);
			mPrinter.printTaggedText(info);
		}
		mPrinter.flush();
		// Replacing the list empties the queue, so each queued entry is sent only once.
		mStringBuffer = new ArrayList<>();
		return this;
	}
    
    /**
     * Maps a line number to the full composed text of that line, the latest write replacing the
     * earlier one.
     */
    private HashMap<Integer, String> mLinhas;

    /**
     * Tagged text strings waiting for printContent; feedLine, both writeText overloads and
     * printInternal append here.
     */
    ArrayList<String> mStringBuffer = new ArrayList<>();

    /**
     * Leaves mLinhas null and registers no receiver, so the layout-aware writeText and
     * printContent need the other constructor.
     */
    public DatecBluetoothPrinter() {

    }
    public DatecBluetoothPrinter(Activity pmActivity, BluetoothPrinterListener pmListener, String pmDeviceName){
        super(pmActivity, pmListener, pmDeviceName);
		mLinhas = new HashMap<>();
		// Registration only feeds the log messages below; it does not change connection state.
		pmActivity.registerReceiver(mBroadcastReceiverBluetooth, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
    }

    
    private final BroadcastReceiver mBroadcastReceiverBluetooth = new BroadcastReceiver() {
        public void onReceive(Context mContext, Intent mIntent) {
            if(mIntent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED")){
                // Values 10 to 13 are the standard Android adapter states off, turning on, on and
                // turning off; any other value just returns.
                switch(mIntent.getIntExtra("android.bluetooth.adapter.extra.STATE", -2147483648)){
                    case 10:
                        Log.d("RECEIVE_123_123", "IMPRESSORA ESTÁ OFFLINE");
                        break;
                    case 11:
                        Log.d("RECEIVE_123_123", "IMPRESSORA ESTÁ DEIXANDO ON");
                        break;
                    case 12:
                        Log.d("RECEIVE_123_123", "IMPRESSORA ESTÁ ONLINE");
                        break;
                    case 13:
                        Log.d("RECEIVE_123_123", "IMPRESSORA ESTÁ DEIXANDO OFF");
                    default:
                        return;
                }
            }else{
                return;
            }
        }
    };

    public BluetoothPrinter openConnection() {
        // Does nothing when already connected, so repeated calls keep the existing socket and
        // printer.
        if(!IsConnected()){
            try{
                mDevice = getDevice();
                // getDevice and getUUID come from the base class; the UUID string selects the
                // RFCOMM service record.
                mSocket = mDevice.createRfcommSocketToServiceRecord(UUID.fromString(getUUID()));
                mSocket.connect();
                mOutputStream = mSocket.getOutputStream();
                mInputStream = mSocket.getInputStream();
                debugLog("Bluetooth aberto");
                mProtocolAdapter = new ProtocolAdapter(mInputStream, mOutputStream);
                // With the protocol enabled the device is shared over numbered channels; without
                // it the printer talks over the raw streams.
                if (mProtocolAdapter.isProtocolEnabled()) {
                    mProtocolAdapter.setPrinterListener(new ProtocolAdapter.PrinterListener() {
                        public void onThermalHeadStateChanged(boolean mSuperaquecido) {
                            DatecBluetoothPrinter.this.mSuperaquecido = mSuperaquecido;
                        }

                        public void onPaperStateChanged(boolean mSemPapel) {
                            DatecBluetoothPrinter.this.mSemPapel = mSemPapel;
                        }

                        public void onBatteryStateChanged(boolean mPoucaBateria) {
                            DatecBluetoothPrinter.this.mPoucaBateria = mPoucaBateria;
                        }
                    });
                    // Channel 1 carries printer traffic in this setup; MyPrinter is bound to its
                    // streams.
                    mPrinterChannel=mProtocolAdapter.getChannel(1);
                    mPrinter=new MyPrinter(mPrinterChannel.getInputStream(), mPrinterChannel.getOutputStream());

                    ProtocolAdapter.Channel mRFIDChannel = this.mProtocolAdapter.getChannel(13);
                    // The channel is closed first, ignoring failure, so the open below starts from
                    // a known closed state.
                    try {
                        mRFIDChannel.close();
                    } catch (IOException ignored) {
                    }

                    try {
                        mRFIDChannel.open();
                        mRC663 = new RC663(mRFIDChannel.getInputStream(), mRFIDChannel.getOutputStream());
                        mRC663.enable();
                    } catch (IOException ignored) {
                        // If opening or enabling fails, a partly created reader is closed and
                        // cleared so later code sees no reader.
                        if(mRC663 != null) {
                            mRC663.close();
                            mRC663 = null;
                        }
                    }
                    mUniversalChannel = this.mProtocolAdapter.getChannel(16);
                    new UniversalReader(mUniversalChannel.getInputStream(), mUniversalChannel.getOutputStream());
                } else {
                    mPrinter = new MyPrinter(this.mProtocolAdapter.getRawInputStream(), this.mProtocolAdapter.getRawOutputStream());
                }

                // When the printer reports a lost link, closeConnection tears down the socket and
                // status.
                mPrinter.setConnectionListener(new Printer.ConnectionListener() {
                    public void onDisconnect() {
                        DatecBluetoothPrinter.this.closeConnection();
                    }
                });
            }catch (Exception err){
                debugLog("Exception: " + err.getMessage());
            	callBluetoothPrinterError(err.getMessage());
            }
        }

        return this;
    }

    private RC663 mRC663;

    /**
     * Printer subclass that adds a grayscale, dithering and band-packing path for raw ARGB pixel
     * arrays.
     */
    public class MyPrinter extends Printer{

		public MyPrinter(InputStream in, OutputStream out) throws IOException {
			super(in, out);
		}

		public MyPrinter(OutputStream out) throws IOException {
			super(out);
		}
		
		/**
		 * Converts in place using weights 19, 38 and 7 that sum to 64, so the shift by 6 divides
		 * by 64; white 0xFFFFFF gives 255*64>>6 = 255.
		 */
		private void convertARGBToGrayscale(int [] buffer, int  width, int  height){
		    int  k = 0;
		    
		    int  size = width * height;
		    for (int  i = 0; i < size; i++){
		    	int  color = buffer[i];
		        int  luminance = ((color >> 16 & 0xFF) * 19
		                        + (color >>  8 & 0xFF) * 38
		                        + (color >>  0 & 0xFF) * 7) >> 6 & 0xFF;
		        buffer[k++] = luminance;
		    }
		}
		
		/**
		 * Counts light pixels (128 or more) backwards from the last pixel until a dark one, then
		 * drops only whole light rows. With width 500 and 1200 trailing light pixels, h = 2 and
		 * the height shrinks by 2. An all-light image returns 0.
		 */
		private int cropImage(int [] buffer, int  width, int  height){
		    int  size = width * height;
		    
		    int  i;
		    for(i = 0; i < size; i++){
		        int  color = buffer[size - 1 - i];
		        if(color < 128) break;
		    }
		    
		    int  h = i / width;
		    return height - h;
		}
		
		/**
		 * Floyd-Steinberg error diffusion: each pixel becomes 0 or 255 and its error is spread
		 * 7/16 right, 3/16 below-left, 5/16 below and 1/16 below-right.
		 */
		private void ditherImageByFloydSteinberg(int [] luminances, int  width, int  height){
		    int  index = 0;
		    
		    int  maxX = width - 1;
		    int  maxY = height - 1;
		    
		    int []factors = new int [] { 3, 5, 1 };
		    
		    for (int  y = 0; y < height; y++) {
		        for (int  x = 0; x < width; x++) {
		            int  lum = luminances[index];
		            // For a dark result the error is lum itself; for a light result it is lum -
		            // 255, which is negative and darkens neighbours. Example: lum 200 gives 255
		            // and error -55, so the right neighbour loses 7*55/16 = 24.
		            if (lum < 128) {
		            	luminances[index] = 0;
		            }
		            else {
		            	luminances[index] = 255;
		                lum -= 255;
		            }
		            if (x != maxX) {
		                int  nextIndex = index + 1;
		                int  nextLum = luminances[nextIndex] + 7 * lum / 16;
		                // Neighbour values are clamped to 0..255 so accumulated errors cannot
		                // overflow the luminance range.
		                if (nextLum < 0) {
		                    nextLum = 0;
		                } else if (nextLum > 255) {
		                    nextLum = 255;
		                }
		                
		                luminances[nextIndex] = nextLum;
		            }
		            
		            if (y != maxY) {
		                // xx runs -1, 0, 1 in step with factors 3, 5, 1; the x2 check skips
		                // neighbours past the left or right edge.
		                for (int  xx = -1, k = 0; xx <= 1 && k < factors.length; xx++, k++) {
		                    int  x2 = x + xx;
		                    if (x2 >= 0 && x2 < width) {
		                        int  nextIndex = index + width + xx;
		                        int  nextLum = luminances[nextIndex] + factors[k] * lum / 16;
		                        if (nextLum < 0) {
		                            nextLum = 0;
		                        } else if (nextLum > 255) {
		                            nextLum = 255;
		                        }
		                        
		                        luminances[nextIndex] = nextLum;
		                    }
		                }
		            }
		            
		            index++;
		        }
		    }
		}
		
		/**
		 * Expects width*height pixels in row-major order; the array is overwritten with luminance
		 * values, so callers lose the original colours.
		 */
		public void printImage(int [] image, int  width, int  height, int  align, boolean dither, boolean crop) throws IOException{
			if (image == null) {
				throw new NullPointerException("The argb is null");
			}
			
			if (align < 0 || align > 2) {
				throw new IllegalArgumentException("The align is illegal");
			}
			
			if (width < 1 || height < 1) {
				throw new IllegalArgumentException("The size of image is illegal");
			}
			
			// Order matters: dithering and cropping both test against 128, so they need grayscale
			// input.
			convertARGBToGrayscale(image, width, height);
			if (dither) {
				ditherImageByFloydSteinberg(image, width, height);
			}
			
			if (crop) {
				// Cropping runs after dithering so it sees the final black and white values.
				height = cropImage(image, width, height);
			}
			
            // Each column takes 3 bytes, one per 8 rows, covering a 24-row band; 9 extra bytes
            // hold the alignment command, image header and trailing line feed.
            int  imageBytes = width * 3;
            int  messageBytes = imageBytes + 9;
            
            // Synchronizing on the printer keeps another printImage call from interleaving its
            // bytes within this image.
            byte [] buffer = new byte [messageBytes];
            synchronized (this) {
            	buffer[0] = 0x1b;
            	buffer[1] = 0x33;
            	buffer[2] = 24;
            	// This 3-byte command is written once before the bands; its value 24 matches the
            	// band height used below.
            	write(buffer, 0, 3);
                
            	buffer[0] = 0x1b;
            	buffer[1] = 0x61;
            	buffer[2] = (byte) align;
                
            	buffer[3] = 0x1b;
            	buffer[4] = 0x2a;
            	buffer[5] = 33;
            	// Width goes as low byte then high byte; width 500 gives 244 and 1.
            	buffer[6] = (byte) (width % 256);
            	buffer[7] = (byte) (width / 256);
                
            	// The line feed after each band's data advances the paper before the next band.
            	buffer[8 + imageBytes] = 10;
                
                /* Collects every 24-dot band before sending it all at once */
                ArrayList<Byte> byteArr = new ArrayList<Byte>();
                
                int  i = 0;
                for (int  y = 0; y < height; y++) {
                    /* Store the finished band and clear its image data */
                    if (y > 0 && y % 24 == 0) {
                        for (int  j = 0; j < messageBytes; j++) {
                        	byteArr.add(buffer[j]);
                        }
                        
                        for (int  j = 8; j < 8 + imageBytes; j++) {
                            buffer[j] = 0;
                        }
                    }
                    
                    for (int  x = 0; x < width; x++) {
                        // Dark pixels set a bit: row y goes to byte (y%24)/8 of its column at bit
                        // 7-(y%8). For y = 10 that is byte 1, bit 5.
                        buffer[8 + x * 3 + ((y % 24) / 8)] |= (byte) (((image[i++] < 128) ? 1 : 0) << (7 - (y % 8)));
                    }
                }
                
                // The final, possibly partial, band is added after the loop. For 500x500 this
                // gives 21 bands of 1509 bytes, 31689 bytes in one write.
                for (int  j = 0; j < messageBytes; j++) {
                	byteArr.add(buffer[j]);
                }
                
                byte [] bufferStr = new byte[byteArr.size()];
                
                for(int  c = 0; c < byteArr.size(); c++){
                	bufferStr[c] = byteArr.get(c);
                }
                write(bufferStr);
            }
		}
	}

    /**
     * Always returns null, so the result cannot be chained; a later openConnection rebuilds the
     * socket and printer.
     */
    public BluetoothPrinter closeConnection() {
    	if(mSocket != null){
    		try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	
        mSocket = null;
        // With mPrinter cleared, the print methods fail until the next openConnection.
        mPrinter = null;
        
        initStatus();
        
        return null;
    }
    
    private void initStatus(){
    	mSuperaquecido = false;
    	mSemPapel = false;
    	mPoucaBateria = false;
    }

    public BluetoothPrinter createQRCode(String pmQRCODE, QRCodeSize pmTamanho) throws Exception{
    	// Prints immediately on the device, ahead of any text still queued in mStringBuffer.
    	mPrinter.reset();
    	
    	int  qrBWidth = 500;
    	int  qrBHeight = 500;
    	
		// encodeAsBitmap comes from the base class; the 500x500 pixel array is printed centred,
		// dithered and uncropped.
		int  qrcode[] = encodeAsBitmap(pmQRCODE, qrBWidth);
		mPrinter.printImage(qrcode, qrBWidth, qrBHeight, Printer.ALIGN_CENTER, true, false);
		mPrinter.flush();
        return this;
    }

    public BluetoothPrinter createQRCodeMini(String pmQRCODE, QRCodeSize pmTamanho) throws Exception{
        mPrinter.reset();

        int  qrBWidth = 500;
        int  qrBHeight = 500;

        int  qrcode[] = encodeAsBitmap(pmQRCODE, qrBWidth);
        mPrinter.printImage(qrcode, qrBWidth, qrBHeight, Printer.ALIGN_CENTER, true, false);
        mPrinter.flush();
        return this;
    }

    public BluetoothPrinter createBarCode(BarcodeType pmType, BarcodeSize pmSize, String pmBarcode){
        try{
        	// Calls this class's own reset, not mPrinter.reset as the QR methods do.
        	reset();
        	// The barcode is always rendered as CODE_128 at 500x100 pixels.
        	int  imageB[] = encodeAsBitmap(pmBarcode, 500, 100, BarcodeFormat.CODE_128);
        	mPrinter.printImage(imageB, 500, 100, Printer.ALIGN_CENTER, true, false);
        	mPrinter.flush();
        }catch(Exception ex){
            if(this.mListener != null){
                this.mListener.onBluetoothFail(ex.getMessage());
            }
        }

        return this;
    }

    public BluetoothPrinter createBarCodeMini(BarcodeType pmType, BarcodeSize pmSize, String pmBarcode){
        try{
            reset();
            // Same as createBarCode but rendered 400 pixels wide.
            int  imageB[] = encodeAsBitmap(pmBarcode, 400, 100, BarcodeFormat.CODE_128);
            mPrinter.printImage(imageB, 400, 100, Printer.ALIGN_CENTER, true, false);
            mPrinter.flush();
        }catch(Exception ex){
            if(this.mListener != null){
                this.mListener.onBluetoothFail(ex.getMessage());
            }
        }

        return this;
    }

    public BluetoothPrinter feedLine(int pmLines) throws Exception{
    	byte [] newLine = {10};
    	// Adds one line-feed character to the queue, sent at the next printContent.
    	mStringBuffer.add(new String(newLine, "UTF-8"));
        return this;
    }

    /**
     * Queues one field directly, without the line map: an optional newline, pmEspacos spaces, the
     * size tag, a space and the padded text.
     */
    public BluetoothPrinter writeText(String pmTexto, Integer pmLinha, Integer pmEspacos, Integer pmTamanhoMax, boolean pmPrint, byte[]...pmSize){
        try{
        	String lStrEspacos = "";
            if (pmPrint) { lStrEspacos += "\n"; }
            for(int c = 0; c < pmEspacos; c++){
                lStrEspacos += " ";
            }

            // The null check comes after the prefix is built, so a null text queues nothing.
            if(pmTexto == null){
            	return this;
            }
        	
        	// Size arrays are compared with ==, by reference, so only the same array instance
        	// returned by getBytes selects a tag. If none matches, mString keeps its previous
        	// value and defaults only when null.
        	if(pmSize == null || pmSize.length == 0){
        		mString = "{reset}{s}";
        	}else{
        		if(pmSize[0] == Layout.LayoutFontSize.S05CPP.getBytes()){
        			mString = "{reset}{s}";
        		}
        		if(pmSize[0] == Layout.LayoutFontSize.S10CPP.getBytes()){
        			mString = "{reset}{s}";
        		}
        		if(pmSize[0] == Layout.LayoutFontSize.S12CPP.getBytes()){
        			mString = "{reset}";
        		}
        		if(pmSize[0] == Layout.LayoutFontSize.S17CPP.getBytes()){
        			mString = "{reset}";
        		}
        		if(pmSize[0] == Layout.LayoutFontSize.S20CPP.getBytes()){
        			mString = "{reset}{h}";
        		}
        		
        		if(mString == null){
        			mString = "{reset}{s}";
        		}
        	}

        	// Text is cut or padded with spaces to exactly pmTamanhoMax characters: with max 5,
        	// "ABC" becomes "ABC  " and "ABCDEFG" becomes "ABCDE".
        	if(pmTexto.length() > pmTamanhoMax){
        		pmTexto = pmTexto.substring(0, pmTamanhoMax);
        	}

        	while(pmTexto.length() != pmTamanhoMax){
        		if(pmTexto.length() > pmTamanhoMax){
        			break;
        		}
        		pmTexto += " ";
        	}

            String string = lStrEspacos + mString + " " + pmTexto;
            // The assembled line, tags included, goes through FuncoesUteis.getStrSemAcento before
            // being queued.
            String str = FuncoesUteis.getStrSemAcento(string);
            mStringBuffer.add(str);
        }catch(Exception err){
        	debugLog("Erro writeText : " + err.getMessage());
        	callBluetoothPrinterError(err.getMessage());
        }

        return this;
    }

    /**
     * Composes numbered lines from layout fields: calls with the same pmLinha add to one line, and
     * a new line or section queues the previous line through printInternal.
     */
    public BluetoothPrinter writeText(String pmTexto, LayoutItem pmLayout, Integer pmLinha, Integer pmEspacos, Integer pmTamanhoMax, boolean pmPrint, byte[]...pmSize){
        try{
        	String stringFinal = null;
        	
        	if(pmTexto == null){
        		pmTexto = "";
        	}
        	
        	if(pmLayout != null){
        		// With a layout, the text first goes through the SQLite date formatter; an empty
        		// result later leaves the original text in place.
        		stringFinal = Formatadores.getInstance().formataDataSqliteStringToDate(pmTexto);
        	}else{
        		stringFinal = "";
        	}
        	
        	// Field names containing VALOR or QUANTIDADE are parsed as a float and shown as
        	// currency; on a parse failure the date-formatted value stays.
        	if(pmLayout != null && (pmLayout.getCampo().contains("valor".toUpperCase()) || pmLayout.getCampo().contains("quantidade".toUpperCase()))){
        		Float valor = 0.0f;
        		try{
        			valor = Float.valueOf(pmTexto);
        			stringFinal = Formatadores.getInstance().formataMoeda(valor);
        		}catch(Exception ignored){}
        	}
        	
        	if(!stringFinal.equalsIgnoreCase("")){
        		pmTexto = stringFinal;
        	}
        	
        	// A new section flushes the pending line and starts a fresh line map
        	if(pmLayout != null){
	        	if(mUltimaSecao == null){
	        		mUltimaSecao = pmLayout.getSecao();
	        	}else if(mUltimaSecao != pmLayout.getSecao()){
                    // Clearing after the flush empties the map, so the line-change check below
                    // does not queue the same line again.
                    printInternal(mLinhas.get(mUltimaLinha));
                    mLinhas.clear();
	        	}
        	}
        	
        	// pmLinha is unboxed here, so a null line number throws and is only reported by the
        	// catch below.
        	if(mUltimaLinha != pmLinha && mLinhas.size() != 0){
                printInternal(mLinhas.get(mUltimaLinha));
            }
        	
        	// mString is null only after printInternal or at start, so fields on the same line add
        	// to the existing text and keep its first size tag.
        	if(mString == null){
        		if(pmSize == null || pmSize.length == 0){
            		mString = "{reset}{s}";
            	}else{
            		if(pmSize[0] == Layout.LayoutFontSize.S05CPP.getBytes()){
            			mString = "{reset}{s}";
            		}
            		if(pmSize[0] == Layout.LayoutFontSize.S10CPP.getBytes()){
            			mString = "{reset}{s}";
            		}
            		if(pmSize[0] == Layout.LayoutFontSize.S12CPP.getBytes()){
            			mString = "{reset}";
            		}
            		if(pmSize[0] == Layout.LayoutFontSize.S17CPP.getBytes()){
            			mString = "{reset}";
            		}
            		if(pmSize[0] == Layout.LayoutFontSize.S20CPP.getBytes()){
            			mString = "{reset}{h}";
            		}
            		
            		if(mString == null){
                		mString = "{reset}{s}";
                	}
            	}
        	}
        	
        	// The spaces go before this field's text within the same line.
        	for(int c = 0; c < pmEspacos; c++){
        		mString += " ";
            }

        	if(pmTexto != null){
	        	if(pmTexto.length() > pmTamanhoMax){
	        		pmTexto = pmTexto.substring(0, pmTamanhoMax);
	        	}
	
	        	while(pmTexto.length() != pmTamanhoMax){
	        		if(pmTexto.length() > pmTamanhoMax){
	        			break;
	        		}
	        		pmTexto += " ";
	        	}
	        	
	        	mString += pmTexto;
	        	mString = FuncoesUteis.getStrSemAcento(mString);
	
	        	// The map entry always holds the whole line so far, so only its latest version is
	        	// queued.
	        	if(mLinhas.containsKey(pmLinha)){
                    mLinhas.remove(pmLinha);
                    mLinhas.put(pmLinha, mString);
                }else{
                    mLinhas.put(pmLinha, mString);
                }

	        	mUltimaLinha = pmLinha;

	        	if(pmLayout != null){
	        		mUltimaSecao = pmLayout.getSecao();
	        	}
        	}
        }catch(Exception err){
        	// Errors here only print a stack trace; no listener or error callback is told.
        	err.printStackTrace();
        }
        return this;
    }

    /**
     * Queues two line feeds, the composed line and one more line feed, then clears mString so the
     * next field opens a new line.
     */
    private void printInternal(String pmTag) throws Exception {
        byte [] newLine = {10};

        mStringBuffer.add(new String(newLine, "UTF-8"));
        mStringBuffer.add(new String(newLine, "UTF-8"));

        mStringBuffer.add(pmTag);
        mStringBuffer.add(new String(newLine, "UTF-8"));

        mString = null;
    }

    /**
     * Does nothing and returns null.
     */
    public BluetoothPrinter writeByte(byte [] pmByte) throws Exception{
	    return null;
	}

    /**
     * Does nothing and returns null, which createBarCode and createBarCodeMini discard.
     */
    public BluetoothPrinter reset() throws Exception{
    	return null;
    }
}
