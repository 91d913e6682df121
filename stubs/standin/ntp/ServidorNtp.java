// Stand-in for the public NTP servers (pool.ntp.org) that br.com.renlavio.ponto.Funcoes.NTPServer asks for the
// time; no outside host is reached from here.
package standin.ntp;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * An SNTP server (RFC 4330) on 127.0.0.1/UDP: it answers each client request (mode 3) with mode 4, stratum 1,
 * the client's transmit time as originate time, and this machine's clock, moved by setDesvioMs, as receive and
 * transmit times. The app reaches it when the preference
 * br.com.renlavio.ponto.Funcoes.NTPServer.PREF_SERVIDOR_NTP ("futura_ponto_servidor_ntp") holds "127.0.0.1:PORTA".
 * setRespondendo(false) makes it drop requests, as an unreachable server.
 *
 * Start: java standin.ntp.ServidorNtp PORTA [DESVIO_MS], or in-process:
 * try (ServidorNtp s = ServidorNtp.start(0)) { s.getPorta(); ... }.
 */
public class ServidorNtp implements Closeable {
    private static final long SEGUNDOS_1900_1970 = 2208988800L;

    private final DatagramSocket socket;
    private final Thread thread;
    private volatile long desvioMs = 0;
    private volatile boolean respondendo = true;

    private ServidorNtp(int porta) throws SocketException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta));
        thread = new Thread(this::atender, "ServidorNtp");
        thread.setDaemon(true);
    }

    public static ServidorNtp start(int porta) throws SocketException {
        ServidorNtp servidor = new ServidorNtp(porta);
        servidor.thread.start();
        return servidor;
    }

    public int getPorta() {
        return socket.getLocalPort();
    }

    /** "127.0.0.1:PORTA", the value for the app's NTP preference. */
    public String getEndereco() {
        return "127.0.0.1:" + getPorta();
    }

    /** The answered time is this machine's clock plus desvioMs. */
    public void setDesvioMs(long desvioMs) {
        this.desvioMs = desvioMs;
    }

    public void setRespondendo(boolean respondendo) {
        this.respondendo = respondendo;
    }

    private void atender() {
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket pedido = new DatagramPacket(buffer, buffer.length);
                socket.receive(pedido);
                long recebido = System.currentTimeMillis() + desvioMs;
                if (!respondendo || pedido.getLength() < 48 || (buffer[0] & 0x07) != 3)
                    continue;

                byte[] resposta = new byte[48];
                int versao = (buffer[0] >> 3) & 0x07;
                resposta[0] = (byte) ((versao << 3) | 4);
                resposta[1] = 1;
                resposta[2] = buffer[2];
                resposta[3] = (byte) 0xEC;
                resposta[12] = 'L';
                resposta[13] = 'O';
                resposta[14] = 'C';
                resposta[15] = 'L';
                escreverTimestamp(resposta, 16, recebido);
                System.arraycopy(buffer, 40, resposta, 24, 8);
                escreverTimestamp(resposta, 32, recebido);
                escreverTimestamp(resposta, 40, System.currentTimeMillis() + desvioMs);
                socket.send(new DatagramPacket(resposta, resposta.length, pedido.getSocketAddress()));
            } catch (IOException e) {
                if (socket.isClosed())
                    return;
            }
        }
    }

    private static void escreverTimestamp(byte[] b, int pos, long millis) {
        long segundos = (millis / 1000) + SEGUNDOS_1900_1970;
        long fracao = ((millis % 1000) << 32) / 1000;
        for (int i = 0; i < 4; i++) {
            b[pos + i] = (byte) (segundos >>> (24 - 8 * i));
            b[pos + 4 + i] = (byte) (fracao >>> (24 - 8 * i));
        }
    }

    @Override
    public void close() {
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        ServidorNtp servidor = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1)
            servidor.setDesvioMs(Long.parseLong(args[1]));
        System.out.println("ServidorNtp: " + servidor.getEndereco());
        servidor.thread.join();
    }
}
