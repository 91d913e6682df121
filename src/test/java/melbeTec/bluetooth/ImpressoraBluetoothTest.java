package melbeTec.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import melbeTec.bluetooth.layout.LayoutItem;

/** What the printer drivers send and what the SAT receipts print. */
@RunWith(RobolectricTestRunner.class)
public class ImpressoraBluetoothTest {
    private static final String CHAVE_CANCELADA = "35261211222333000181590000040190001230000001";
    private static final String CHAVE_CANCELAMENTO = "35261211222333000181590000040190001240000009";
    private static final String EMIT = "    <emit><CNPJ>11222333000181</CNPJ><xNome>ALFA COMERCIO</xNome><xFant>ALFA</xFant>"
            + "<enderEmit><xLgr>RUA A</xLgr><nro>1</nro><xBairro>CENTRO</xBairro><xMun>SAO PAULO</xMun><CEP>01001000</CEP></enderEmit>"
            + "<IE>111111111111</IE></emit>\n";
    private static final String CFE_CANCELAMENTO = "<CFeCanc>\n"
            + "  <infCFe Id=\"CFe" + CHAVE_CANCELAMENTO + "\" chCanc=\"CFe" + CHAVE_CANCELADA + "\">\n"
            + "    <dEmi>20261219</dEmi><hEmi>101500</hEmi>\n"
            + "    <ide><nserieSAT>900004019</nserieSAT><nCFe>000124</nCFe><dEmi>20261219</dEmi><hEmi>101500</hEmi>"
            + "<assinaturaQRCODE>QR</assinaturaQRCODE></ide>\n"
            + EMIT
            + "    <dest><CPF>52998224725</CPF></dest>\n"
            + "    <total><vCFe>10.00</vCFe></total>\n"
            + "  </infCFe>\n"
            + "</CFeCanc>";

    @Test
    public void qrCodeLevaModeloTamanhoDadosEImpressao() throws Exception {
        GenericTwoBluetoothPrinter impressora = new GenericTwoBluetoothPrinter();
        impressora.createQRCode("https://sat.exemplo/qr", BluetoothPrinter.QRCodeSize.QR_CODE_SIZE_3);

        ByteArrayOutputStream enviado = new ByteArrayOutputStream();
        for (byte[] comando : impressora.mStringBuffer) enviado.write(comando);
        String bytes = new String(enviado.toByteArray(), StandardCharsets.ISO_8859_1);
        int modelo = bytes.indexOf("\u001d(k\u0004\u00001A2\u0000");
        int tamanho = bytes.indexOf("\u001d(k\u0003\u00001C\u0003");
        int dados = bytes.indexOf("1P0https://sat.exemplo/qr");
        int imprime = bytes.indexOf("\u001d(k\u0003\u00001Q0");
        assertTrue(Arrays.asList(modelo, tamanho, dados, imprime).toString(), 0 <= modelo && modelo < tamanho && tamanho < dados && dados < imprime);
    }

    @Test
    public void cancelamentoSatMostraCadaChaveNaSuaSecao() throws Exception {
        Papel largo = new Papel();
        new BluetoothPrinterLayoutSATCancelamento(largo, CFE_CANCELAMENTO).print();
        assertEquals(Arrays.asList(CHAVE_CANCELADA, CHAVE_CANCELAMENTO), largo.barras);

        Papel estreito = new Papel();
        new BluetoothPrinterLayoutSATCancelamentoEstreito(estreito, CFE_CANCELAMENTO).print();
        assertEquals(Arrays.asList(CHAVE_CANCELADA, CHAVE_CANCELAMENTO), estreito.barras);
    }

    @Test
    public void satSemObservacaoDoFiscoImprimeOCupomInteiro() throws Exception {
        String venda = "<CFe>\n"
                + "  <infCFe Id=\"CFe" + CHAVE_CANCELADA + "\">\n"
                + "    <ide><nserieSAT>900004019</nserieSAT><nCFe>000123</nCFe><dEmi>20261219</dEmi><hEmi>101000</hEmi>"
                + "<assinaturaQRCODE>QR</assinaturaQRCODE></ide>\n"
                + EMIT
                + "    <dest><CPF>52998224725</CPF></dest>\n"
                + "    <total><vProd>10.00</vProd><vDesc>0.00</vDesc><vOutro>0.00</vOutro><vCFe>10.00</vCFe></total>\n"
                + "    <pgto><MP><cMP>01</cMP><vMP>10.00</vMP></MP></pgto>\n"
                + "  </infCFe>\n"
                + "</CFe>";
        Papel papel = new Papel();
        BluetoothPrinterLayoutSATEstreito cupom = new BluetoothPrinterLayoutSATEstreito(papel, venda);
        cupom.configurePrintGenericTwoParte1();
        cupom.configurePrintGenericTwoParte2();
        assertEquals(Collections.singletonList(CHAVE_CANCELADA), papel.barras);
    }

    @Test
    public void datecImprimeAsLinhasDoLayoutAteAUltimaUmaPorLinha() throws Exception {
        InputStream papel = shadowOf(parear("Datec")).getOutputStreamSink();
        Activity tela = Robolectric.buildActivity(Activity.class).setup().get();

        DatecBluetoothPrinter impressora = new DatecBluetoothPrinter(tela, null, "Datec");
        impressora.openConnection();
        impressora.writeText("PRIMEIRA", null, 1, 0, 8, true);
        impressora.writeText("SEGUNDA", null, 2, 0, 7, true);
        impressora.printContent();

        ByteArrayOutputStream impresso = new ByteArrayOutputStream();
        while (papel.available() > 0) impresso.write(papel.read());
        String texto = new String(impresso.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(texto, texto.matches("(?s).*PRIMEIRA\n.*SEGUNDA.*"));
    }

    @Test
    public void respostaLongaSemQuebraDeLinhaNaoDerrubaALeitura() throws Exception {
        OutputStream resposta = shadowOf(parear("Impressora")).getInputStreamFeeder();
        Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Throwable> falha = new AtomicReference<>();
        Thread.UncaughtExceptionHandler tratador = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, erro) -> falha.set(erro));
        try {
            BluetoothPrinter impressora = new GenericBluetoothPrinter(tela, null, "Impressora").openConnection();
            byte[] status = new byte[1100];
            Arrays.fill(status, (byte) 'x');
            resposta.write(status);
            Thread.sleep(200);
            impressora.closeConnection();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(tratador);
        }
        assertNull(String.valueOf(falha.get()), falha.get());
    }

    /** A printer paired under this name; its connection is the one every socket to it shares. */
    private static BluetoothSocket parear(String nome) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adaptador).setEnabled(true);
        BluetoothDevice dispositivo = adaptador.getRemoteDevice("00:11:22:AA:BB:CD");
        shadowOf(dispositivo).setName(nome);
        shadowOf(adaptador).setBondedDevices(Collections.singleton(dispositivo));
        return dispositivo.createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    /** Paper stand-in for the layouts: keeps the barcodes they ask for; a print failure fails the test. */
    static class Papel extends BluetoothPrinter {
        final List<String> barras = new ArrayList<>();

        Papel() {
            setListener(new BluetoothPrinterListener() {
                @Override public void onBluetoothFail(String erro) { throw new AssertionError(erro); }
                @Override public void onSucesso() { }
            });
        }

        @Override public BluetoothPrinter createBarCode(BarcodeType tipo, BarcodeSize tamanho, String codigo) { barras.add(codigo); return this; }
        @Override public BluetoothPrinter createBarCodeMini(BarcodeType tipo, BarcodeSize tamanho, String codigo) { barras.add(codigo); return this; }
        @Override public BluetoothPrinter createQRCode(String qr, QRCodeSize tamanho) { return this; }
        @Override public BluetoothPrinter createQRCodeMini(String qr, QRCodeSize tamanho) { return this; }
        @Override public BluetoothPrinter writeText(String texto, LayoutItem item, Integer linha, Integer coluna, Integer maximo, boolean imprime, byte[]... fonte) { return this; }
        @Override public BluetoothPrinter writeText(String texto, Integer linha, Integer coluna, Integer maximo, boolean imprime, byte[]... fonte) { return this; }
        @Override public BluetoothPrinter feedLine(int linhas) { return this; }
        @Override public BluetoothPrinter openConnection() { return this; }
        @Override public BluetoothPrinter closeConnection() { return this; }
        @Override public BluetoothPrinter printContent() { return this; }
        @Override public BluetoothPrinter reset() { return this; }
        @Override public BluetoothPrinter writeByte(byte[] bytes) { return this; }
    }
}
