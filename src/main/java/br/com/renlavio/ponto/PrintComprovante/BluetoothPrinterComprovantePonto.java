/*
 * Prints the punch receipt of one RepnBatida on a Bluetooth printer. print clears the stored error
 * and calls init, which by default runs printInternal. That method writes the lines with
 * configurePrint, opens the printer, sends the content, waits and closes the connection. Any
 * exception is kept in mErroImpressao rather than thrown, and print then rethrows it to the
 * caller.
 */
package br.com.renlavio.ponto.PrintComprovante;

import android.util.Log;

import br.com.renlavio.ponto.Cadastro.CadastroPontoEmpresa;
import br.com.renlavio.ponto.Cadastro.CadastroPontoFuncionario;
import br.com.renlavio.ponto.Cadastro.RepnBatida;

import melbeTec.bluetooth.BluetoothPrinter;
import melbeTec.bluetooth.layout.Layout;

/**
 * Comprovante de registro de ponto do trabalhador impresso na impressora bluetooth do REP:
 * empresa, CNPJ, local de prestação do serviço, funcionário, PIS, NSR e data/hora da batida.
 */
public class BluetoothPrinterComprovantePonto {
    /**
     * Character width of a receipt line, used to center the title lines.
     */
    private static final int LARGURA = 50;
    private static final String TRACO = "-------------------------------------------------";

    private Integer mLinhaAtual;
    private Exception mErroImpressao;

    protected BluetoothPrinter mBluetoothPrinter;
    protected RepnBatida mRepnBatida;

    public BluetoothPrinterComprovantePonto(BluetoothPrinter printer, RepnBatida batida) {
        mBluetoothPrinter = printer;
        mRepnBatida = batida;
    }

    protected void init() {
        printInternal();
    }

    public BluetoothPrinterComprovantePonto print() throws Exception {
        // Cleared first so an error from an earlier print on this object is not thrown again.
        mErroImpressao = null;
        init();
        if (mErroImpressao != null) {
            throw mErroImpressao;
        }

        return this;
    }

    public void printInternal() {
        try {
            // Runs before open, so all lines are handed to the printer object before the
            // connection exists; printContent then sends them.
            configurePrint();
            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            mBluetoothPrinter.printContent();

            // The success callback fires only if the printer still reports a connection after
            // sending.
            if (mBluetoothPrinter.isConnected()) {
                mBluetoothPrinter.callBluetoothPrinterSucess();
            }
        } catch (Exception e) {
            Log.d("ERRO_IMPRESSORA", "erro " + e.getMessage());
            mErroImpressao = e;
        } finally {
            try {
                // The 3-second pause runs after both success and failure, before the connection is
                // closed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mBluetoothPrinter.closeConnection();
        }
    }

    protected void configurePrint() throws Exception {
        CadastroPontoEmpresa empresa = mRepnBatida.getEmpresa();
        CadastroPontoFuncionario funcionario = mRepnBatida.getFuncionario();

        mLinhaAtual = 1;
        mBluetoothPrinter.writeText(getTextoFormatado(coalesce(empresa.getRazaoSocial()), LARGURA), mLinhaAtual, 1, LARGURA, true, new byte[][]{Layout.LayoutFontSize.S05CPP.getBytes()});

        mLinhaAtual++;
        mBluetoothPrinter.writeText("CNPJ: " + coalesce(empresa.getCnpjCPF()), mLinhaAtual, 1);

        mLinhaAtual++;
        mBluetoothPrinter.writeText(coalesce(mRepnBatida.getEndPrestacaoServico()), mLinhaAtual, 1);

        mLinhaAtual++;
        mBluetoothPrinter.writeText(TRACO, mLinhaAtual, 1);

        mLinhaAtual++;
        mBluetoothPrinter.writeText(getTextoFormatado("COMPROVANTE DE REGISTRO DE PONTO", LARGURA), mLinhaAtual, 1);
        mLinhaAtual++;
        mBluetoothPrinter.writeText(getTextoFormatado("DO TRABALHADOR", LARGURA), mLinhaAtual, 1);

        mLinhaAtual++;
        mBluetoothPrinter.writeText(TRACO, mLinhaAtual, 1);

        mLinhaAtual++;
        mBluetoothPrinter.writeText("Funcionario: " + coalesce(funcionario.getRazaoSocial()), mLinhaAtual, 1);

        mLinhaAtual++;
        mBluetoothPrinter.writeText("PIS: " + coalesce(mRepnBatida.getPIS()), mLinhaAtual, 1);

        mLinhaAtual++;
        mBluetoothPrinter.writeText("NSR: " + coalesce(mRepnBatida.getNsrMobile()), mLinhaAtual, 1);

        mLinhaAtual++;
        mBluetoothPrinter.writeText("Data: " + mRepnBatida.getDataFormatada() + "  Hora: " + mRepnBatida.getHoraFormatada(), mLinhaAtual, 1);

        mLinhaAtual++;
        mBluetoothPrinter.writeText(TRACO, mLinhaAtual, 1);

        mBluetoothPrinter.feedLine(3);
    }

    /**
     * Null fields print as empty, so a missing PIS still prints "PIS: ".
     */
    private static String coalesce(String valor) {
        return valor == null ? "" : valor;
    }

    /**
     * Centers by left padding only. "COMPROVANTE DE REGISTRO DE PONTO" has 32 characters, leaving
     * 18 of 50, so 9 spaces go before it. Texts of 50 or more characters come back unchanged, not
     * cut.
     */
    public String getTextoFormatado(String texto, int tamanhoMaximo) {
        String back = "";
        int tamanhoTotal = texto.length();

        if (tamanhoTotal < tamanhoMaximo) {
            int diferenca = tamanhoMaximo - tamanhoTotal;
            int diferencaMetade = diferenca / 2;
            for (int i = 0; i < diferencaMetade; i++) {
                back = back + " ";
            }
        }

        return back + texto;
    }
}
