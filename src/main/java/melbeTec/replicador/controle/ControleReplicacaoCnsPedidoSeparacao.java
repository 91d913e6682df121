/*
 * Carries the filters and the result of one pedido separacao query. The constructor sets the
 * GET_PEDIDO_SEPARACAO operation type, and callers supply inputs through the setters. The code
 * running the operation places a TJSONArray in pRetorno via setpRetorno for the caller to read.
 * Besides the fields shared with the conferencia requests, it takes a cadastro name and a
 * separacao number as Strings.
 */
package melbeTec.replicador.controle;

import com.lanronia.javaandroid.TJSONArray;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.Date;

public class ControleReplicacaoCnsPedidoSeparacao extends ControleReplicacao {
	//  INPUT
	private int pPedidoID;
  /**
   * Every input keeps its Java default until set: 0 for the ints and null for the Strings and
   * Dates.
   */
  private int pEmpresaId;
  private int pCadastroId;
  private String pCadastroNome;
  /**
   * pNroSeparacao and pNroPedido are held as Strings, and nothing here trims, parses or checks
   * them.
   */
  private String pNroSeparacao;
  private String pNroPedido;
  private int pPeriodo;
  private java.util.Date pPeriodoInicial;
  private java.util.Date pPeriodoFinal;
  private int pPrioridade;
  private int pTipoEntrega;
  private int pOrdenacao;
  private int pUsuarioID;

  //  OUTPUT
  private com.lanronia.javaandroid.TJSONArray pRetorno;

	public ControleReplicacaoCnsPedidoSeparacao() {
		super();
		setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_PEDIDO_SEPARACAO);
	}

	public int getpPedidoID() {
		return pPedidoID;
	}

	public void setpPedidoID(int pedidoID) {
		pPedidoID = pedidoID;
	}

  public int getpEmpresaId() {
    return pEmpresaId;
  }

  public void setpEmpresaId(int empresaId) {
    this.pEmpresaId = empresaId;
  }

  public int getpCadastroId() {
    return pCadastroId;
  }

  public void setpCadastroId(int cadastroId) {
    this.pCadastroId = cadastroId;
  }

  public String getpCadastroNome() {
    return pCadastroNome;
  }

  public void setpCadastroNome(String cadastroNome) {
    this.pCadastroNome = cadastroNome;
  }

  public String getpNroSeparacao() {
    return pNroSeparacao;
  }

  public void setpNroSeparacao(String nroSeparacao) {
    this.pNroSeparacao = nroSeparacao;
  }

  public String getpNroPedido() {
    return pNroPedido;
  }

  public void setpNroPedido(String nroPedido) {
    this.pNroPedido = nroPedido;
  }

  public int getpPeriodo() {
    return pPeriodo;
  }

  public void setpPeriodo(int periodo) {
    this.pPeriodo = periodo;
  }

  public Date getpPeriodoInicial() {
    return pPeriodoInicial;
  }

  /**
   * Stores the given Date reference, so mutating that object afterwards changes the value read
   * back; setpPeriodoFinal behaves the same.
   */
  public void setpPeriodoInicial(Date periodoInicial) {
    this.pPeriodoInicial = periodoInicial;
  }

  public Date getpPeriodoFinal() {
    return pPeriodoFinal;
  }

  public void setpPeriodoFinal(Date periodoFinal) {
    this.pPeriodoFinal = periodoFinal;
  }

  public int getpPrioridade() {
    return pPrioridade;
  }

  public void setpPrioridade(int prioridade) {
    this.pPrioridade = prioridade;
  }

  public int getpTipoEntrega() {
    return pTipoEntrega;
  }

  public void setpTipoEntrega(int tipoEntrega) {
    this.pTipoEntrega = tipoEntrega;
  }

  public int getpOrdenacao() {
    return pOrdenacao;
  }

  public void setpOrdenacao(int ordenacao) {
    this.pOrdenacao = ordenacao;
  }

  public int getpUsuarioID() {
    return pUsuarioID;
  }

  public void setpUsuarioID(int usuarioID) {
    this.pUsuarioID = usuarioID;
  }

  /**
   * Null until setpRetorno has been called.
   */
  public TJSONArray getpRetorno() {
    return pRetorno;
  }

  public void setpRetorno(TJSONArray retorno) {
    this.pRetorno = retorno;
  }

}
