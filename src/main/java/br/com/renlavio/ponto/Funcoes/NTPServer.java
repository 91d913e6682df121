package br.com.renlavio.ponto.Funcoes;

import android.util.Log;

import futura.android.util.br.FuncoesUteis;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

/**
 * Hora de um servidor NTP (cliente SNTP, RFC 4330, pela porta UDP 123).
 * Os servidores vêm da preferência PREF_SERVIDOR_NTP: um ou mais "host" ou "host:porta" separados por
 * vírgula, tentados em ordem; sem a preferência vale o servidor público SERVIDOR_NTP_PADRAO.
 */
public class NTPServer {
    public static final String PREF_SERVIDOR_NTP = "futura_ponto_servidor_ntp";
    public static final String SERVIDOR_NTP_PADRAO = "pool.ntp.org";

    private static final int PORTA_NTP = 123;
    private static final int TIMEOUT_MS = 5000;
    private static final int TAMANHO_PACOTE = 48;
    /** Segundos entre 01/01/1900 (início da contagem NTP) e 01/01/1970. */
    private static final long SEGUNDOS_1900_1970 = 2208988800L;

    /**
     * @return a hora do primeiro servidor que responder, corrigida pelo tempo de ida e volta; null quando
     * nenhum responde.
     */
    public static Date Now() {
        for (String servidor : getServidores()) {
            try {
                return consultar(servidor);
            } catch (Exception e) {
                Log.d("NTPServer", "Sem resposta de " + servidor + ": " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * @return a diferença, em minutos inteiros e sem sinal, entre a hora NTP e a do aparelho (um relógio
     * adiantado ou atrasado conta igual).
     */
    public static long getDiferencaInMinutes(Date pNtp, Date pDispositivo) {
        return Math.abs(pNtp.getTime() - pDispositivo.getTime()) / (60 * 1000);
    }

    private static String[] getServidores() {
        String servidores = FuncoesUteis.getStringSharedpreferences(PREF_SERVIDOR_NTP);
        if (servidores == null || servidores.trim().isEmpty()) {
            servidores = SERVIDOR_NTP_PADRAO;
        }
        return servidores.trim().split("\\s*,\\s*");
    }

    private static Date consultar(String pServidor) throws Exception {
        String host = pServidor;
        int porta = PORTA_NTP;
        int separador = pServidor.lastIndexOf(':');
        if (separador > 0) {
            host = pServidor.substring(0, separador);
            porta = Integer.parseInt(pServidor.substring(separador + 1));
        }

        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(TIMEOUT_MS);
            InetAddress endereco = InetAddress.getByName(host);

            byte[] pedido = new byte[TAMANHO_PACOTE];
            pedido[0] = 0x1B; // LI 0, versão 3, modo 3 (cliente)

            long envio = System.currentTimeMillis();
            escreverTimestamp(pedido, 40, envio);
            socket.send(new DatagramPacket(pedido, pedido.length, endereco, porta));

            byte[] resposta = new byte[TAMANHO_PACOTE];
            DatagramPacket pacote = new DatagramPacket(resposta, resposta.length);
            socket.receive(pacote);
            long recebimento = System.currentTimeMillis();

            if (pacote.getLength() < TAMANHO_PACOTE) throw new Exception("Resposta NTP incompleta");
            int modo = resposta[0] & 0x07;
            int estrato = resposta[1] & 0xFF;
            long transmissaoServidor = lerTimestamp(resposta, 40);
            if (modo != 4 && modo != 5) throw new Exception("Resposta NTP com modo " + modo);
            if (estrato == 0) throw new Exception("Servidor NTP recusou o pedido");
            if (transmissaoServidor == 0) throw new Exception("Resposta NTP sem hora");

            long recebimentoServidor = lerTimestamp(resposta, 32);
            long diferenca = ((recebimentoServidor - envio) + (transmissaoServidor - recebimento)) / 2;
            return new Date(recebimento + diferenca);
        } finally {
            socket.close();
        }
    }

    /** Lê um timestamp NTP (32 bits de segundos + 32 bits de fração) como milissegundos desde 1970. */
    private static long lerTimestamp(byte[] pBuffer, int pPosicao) {
        long segundos = lerUInt32(pBuffer, pPosicao);
        long fracao = lerUInt32(pBuffer, pPosicao + 4);
        if (segundos == 0 && fracao == 0) return 0;
        return ((segundos - SEGUNDOS_1900_1970) * 1000) + ((fracao * 1000L) >>> 32);
    }

    private static long lerUInt32(byte[] pBuffer, int pPosicao) {
        return ((long) (pBuffer[pPosicao] & 0xFF) << 24)
                | ((long) (pBuffer[pPosicao + 1] & 0xFF) << 16)
                | ((long) (pBuffer[pPosicao + 2] & 0xFF) << 8)
                | ((long) (pBuffer[pPosicao + 3] & 0xFF));
    }

    private static void escreverTimestamp(byte[] pBuffer, int pPosicao, long pMillis) {
        long segundos = (pMillis / 1000) + SEGUNDOS_1900_1970;
        long fracao = ((pMillis % 1000) << 32) / 1000;
        for (int i = 0; i < 4; i++) {
            pBuffer[pPosicao + i] = (byte) (segundos >>> (24 - 8 * i));
            pBuffer[pPosicao + 4 + i] = (byte) (fracao >>> (24 - 8 * i));
        }
    }
}
