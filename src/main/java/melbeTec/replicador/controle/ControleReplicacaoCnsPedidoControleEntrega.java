/*
 * Carries the filters and the result of a pedido controle entrega query. The constructor tags it
 * with the GET_PEDIDO_RETIRA_LOJA operation type, callers set the inputs, and the code running the
 * operation stores a TJSONArray through setpRetorno for getpRetorno to return. Compared with the
 * conferencia and separacao request classes, it adds a transportadora id, a cadastro name, a
 * second tipo entrega value (pTipoEntregaTipo), an entrega status and the pEnviando flag. It has
 * no usuario id.
 */
package melbeTec.replicador.controle;

import com.lanronia.javaandroid.TJSONArray;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.Date;

public class ControleReplicacaoCnsPedidoControleEntrega extends ControleReplicacao {
  //  INPUT
  private int pPedidoID;
  /**
   * Unset int inputs stay 0, String and Date inputs stay null and pEnviando stays false; the
   * getters return these defaults unchanged.
   */
  private int pEmpresaId;
  private int pCadastroId;
  private int pTransportadoraId;
  private String pNroPedido;
  private String pCadastroNome;
  private int pPeriodo;
  private java.util.Date pPeriodoInicial;
  private java.util.Date pPeriodoFinal;
  private int pPrioridade;
  private int pTipoEntrega;
  private int pTipoEntregaTipo;
  private int pOrdenacao;
  private int pEntregaStatus;
  private boolean pEnviando;

  //  OUTPUT
  private com.lanronia.javaandroid.TJSONArray pRetorno;

	public ControleReplicacaoCnsPedidoControleEntrega() {
		super();
		// Sets GET_PEDIDO_RETIRA_LOJA as the operation type; the class assigns no other value to
		// the type.
		setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_PEDIDO_RETIRA_LOJA);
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
   * Keeps the caller's Date object rather than a copy, so later mutation of it shows through
   * getpPeriodoInicial; the same applies to the final date.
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

  public int getpTipoEntregaTipo() {
    return pTipoEntregaTipo;
  }

  public void setpTipoEntregaTipo(int tipoEntregaTipo) {
    this.pTipoEntregaTipo = tipoEntregaTipo;
  }

  public int getpEntregaStatus() {
    return pEntregaStatus;
  }

  public void setpEntregaStatus(int entregaStatus) {
    this.pEntregaStatus = entregaStatus;
  }

  public boolean getpEnviando() {
    return pEnviando;
  }

  public void setpEnviando(boolean enviando) {
    this.pEnviando = enviando;
  }

  /**
   * Returns null until setpRetorno is called, since the field has no initializer.
   */
  public TJSONArray getpRetorno() {
    return pRetorno;
  }

  public void setpRetorno(TJSONArray retorno) {
    this.pRetorno = retorno;
  }

  /**
   * pTransportadoraId keeps its default of 0 unless this class's setter is called.
   */
  public int getpTransportadoraId() {
    return pTransportadoraId;
  }

  public void setpTransportadoraId(int transportadoraId) {
    this.pTransportadoraId = transportadoraId;
  }

}
