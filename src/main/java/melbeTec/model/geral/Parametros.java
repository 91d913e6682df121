/*
 * Application settings, kept as TrackableField wrappers whose ORMField annotations map each one to
 * a column of table parametros, with one shared instance handed out by getInstace. Each enum
 * setting has three accessors: a typed getter, an Integer getter that returns the ordinal, and an
 * Integer setter that indexes values(). The stored number is therefore the enum position, and
 * reordering enum constants changes what rows already saved mean. The company, price table and
 * default user settings hold loaded objects: their Integer setters load by id, set null when the
 * load finds nothing, and swallow load errors only while the object is in the LOADING state. The
 * decimal-place settings also produce DecimalFormat masks through getMascara.
 */
package melbeTec.model.geral;

import android.util.Log;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.geral.Tipos;
import futura.android.replicador.br.controle.ReplicadorConfig;

import melbeTec.bluetooth.BluetoothPrinterBuilder.BluetoothPrinterType;
import melbeTec.model.pedido.PedidoItemTravaValorQtde.TravaQuantidadeMaximaVendaTipo;
import melbeTec.model.pedido.PedidoItemTravaValorQtde.TravaQuantidadeMinimaVendaTipo;
import melbeTec.model.pedido.PedidoItemTravaValorQtde.TravaValorMinimoVendaTipo;
import melbeTec.model.produto.TabelaPreco;

/**
 * Parâmetros do aplicativo: a linha única (_id = 1) da tabela parametros, carregada por
 * ParametrosDB.LoadParametros e gravada por ParametrosDB.save.
 * A instância é única (getInstace); enquanto nada for carregado valem os padrões dos campos.
 */
@ORMTable(TableName = "parametros")
public class Parametros extends ParametrosDispositivo {

	/**
	 * Used both as the field's starting value and again by SetDefault, so both paths give the same
	 * default.
	 */
	private static final int CASAS_DECIMAIS_PADRAO = 2;
	private static final int CASAS_DECIMAIS_QUANTIDADE_PADRAO = 3;

	/**
	 * Created on the first getInstace call and kept for the life of the process.
	 */
	private static Parametros sInstance;

	/**
	 * synchronized, so two threads making the first call at the same time still share a single
	 * instance. Later calls return that same object, which is also the one whose fields get loaded
	 * and saved.
	 */
	public static synchronized Parametros getInstace() {
		if (sInstance == null) {
			sInstance = new Parametros();
		}
		return sInstance;
	}

	/**
	 * Configuração de replicação lida da tabela parametros (servidores, portas e autenticação).
	 */
	public static ReplicadorConfig getParametrosConfigReplicacao() throws Exception {
		// Reads the configuration through the shared BaseDados instance on every call; any
		// exception goes to the caller.
		return ReplicadorConfig.getConfigParametros(BaseDados.getInstance());
	}

	//Empresa e cadastros padrao
	@ORMField(FieldName = "fk_empresa", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<CadastroLoockup> Empresa = new TrackableField<CadastroLoockup>(new CadastroLoockup());
	/**
	 * SIMNAO_BOLLEAN maps a yes/no column to Boolean; this default is false like the other flags
	 * here.
	 */
	@ORMField(FieldName = "multi_empresa", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> MultiEmpresa = new TrackableField<Boolean>(false);
	/**
	 * Starts as an empty TabelaPreco, not null; getTabelaPrecoPadraoInteger reports null while
	 * that object's id is null or 0.
	 */
	@ORMField(FieldName = "fk_tabela_preco_padrao", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<TabelaPreco> TabelaPrecoPadrao = new TrackableField<TabelaPreco>(new TabelaPreco());
	@ORMField(FieldName = "fk_usuario_padrao", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Usuario> UsuarioPadrao = new TrackableField<Usuario>(new Usuario());
	/**
	 * Seller ids are plain Integer ids with no object loaded, and null means none is set.
	 */
	@ORMField(FieldName = "fk_vendedor", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Vendedor = new TrackableField<Integer>(null);
	@ORMField(FieldName = "fk_vendedor_externo", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> VendedorExterno = new TrackableField<Integer>(null);
	/**
	 * ENUM columns are read and written through the Integer accessors, which use the constant's
	 * ordinal.
	 */
	@ORMField(FieldName = "usuario_vendedor", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<ParametrosTipos.UsuarioVendedorTipo> UsuarioVendedor = new TrackableField<ParametrosTipos.UsuarioVendedorTipo>(ParametrosTipos.UsuarioVendedorTipo.CLIENTES_PARAMETROS);

	//Acesso
	@ORMField(FieldName = "controla_usuario", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> Controla_usuario = new TrackableField<Boolean>(false);
	@ORMField(FieldName = "vendedor_visualiza_clientes", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<ParametrosTipos.VisualizacaoVendedorTipo> VendedorVisualizaClientes = new TrackableField<ParametrosTipos.VisualizacaoVendedorTipo>(ParametrosTipos.VisualizacaoVendedorTipo.SEM_CONTROLE);
	@ORMField(FieldName = "vendedor_visualiza_vendas", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<ParametrosTipos.VisualizacaoVendasVendedorTipo> VendedorVisualizaVendas = new TrackableField<ParametrosTipos.VisualizacaoVendasVendedorTipo>(ParametrosTipos.VisualizacaoVendasVendedorTipo.SEM_CONTROLE);

	//Clientes
	@ORMField(FieldName = "aprovacao_clientes", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<ParametrosTipos.AprovacaoClientesTipo> AprovacaoClientes = new TrackableField<ParametrosTipos.AprovacaoClientesTipo>(ParametrosTipos.AprovacaoClientesTipo.NAO);
	@ORMField(FieldName = "bloquear_dados_padrao", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> BloquearDadosPadrao = new TrackableField<Boolean>(false);
	@ORMField(FieldName = "cpf_cnpj_nulo", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> CpfCnpjNulo = new TrackableField<Boolean>(false);

	//Produtos
	@ORMField(FieldName = "agrupamento_produto", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> AgrupamentoProduto = new TrackableField<Boolean>(false);
	@ORMField(FieldName = "produto_codigo_tipos", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<ParametrosTipos.ProdutoCodigoTipo> ProdutoCodigoTipos = new TrackableField<ParametrosTipos.ProdutoCodigoTipo>(ParametrosTipos.ProdutoCodigoTipo.CODIGO_BARRA);
	@ORMField(FieldName = "utiliza_produto_codigo_caixa", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> UtilizaProdutoCodigoCaixa = new TrackableField<Boolean>(false);
	@ORMField(FieldName = "preco_custo_venda", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<ParametrosTipos.PrecoCustoVendaTipo> PrecoCustoVenda = new TrackableField<ParametrosTipos.PrecoCustoVendaTipo>(ParametrosTipos.PrecoCustoVendaTipo.TODOS);
	@ORMField(FieldName = "calculo_estoque_venda", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<ParametrosTipos.CalculoEstoqueVendaTipo> CalculoEstoqueVenda = new TrackableField<ParametrosTipos.CalculoEstoqueVendaTipo>(ParametrosTipos.CalculoEstoqueVendaTipo.NAO_VALIDA);
	/**
	 * Feeds getCasasDecimaisMask; the quantity setting below feeds getCasasDecimaisQuantidadeMask.
	 */
	@ORMField(FieldName = "casas_decimais", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> CasasDecimais = new TrackableField<Integer>(CASAS_DECIMAIS_PADRAO);
	@ORMField(FieldName = "casas_decimais_quantidade", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> CasasDecimaisQuantidade = new TrackableField<Integer>(CASAS_DECIMAIS_QUANTIDADE_PADRAO);

	//Codigo de barras (leitor e codigo de barras formatado: posicoes do produto, peso e valor)
	@ORMField(FieldName = "tipo_leitor_codigo_barras", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Tipos.TipoLeitorCodigoBarras> TipoLeitorCodigoBarras = new TrackableField<Tipos.TipoLeitorCodigoBarras>(Tipos.TipoLeitorCodigoBarras.GOOGLE);
	@ORMField(FieldName = "utiliza_cb_formatado", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> UtilizaCbFormatado = new TrackableField<Boolean>(false);
	@ORMField(FieldName = "cb_codigo_prod_ini", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> CbCodigoProdIni = new TrackableField<Integer>(0);
	@ORMField(FieldName = "cb_codigo_prod_fim", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> CbCodigoProdFim = new TrackableField<Integer>(0);
	@ORMField(FieldName = "cb_peso_ini", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> CbPesoIni = new TrackableField<Integer>(0);
	@ORMField(FieldName = "cb_peso_fim", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> CbPesoFim = new TrackableField<Integer>(0);
	@ORMField(FieldName = "cb_valor_ini", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> CbValorIni = new TrackableField<Integer>(0);
	@ORMField(FieldName = "cb_valor_fim", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> CbValorFim = new TrackableField<Integer>(0);

	//Vendas: descontos e travas
	@ORMField(FieldName = "desconto", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<ParametrosTipos.DescontoTipo> Desconto = new TrackableField<ParametrosTipos.DescontoTipo>(ParametrosTipos.DescontoTipo.NAO);
	@ORMField(FieldName = "utiliza_sistema_flex", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> UtilizaSistemaFlex = new TrackableField<Boolean>(false);
	@ORMField(FieldName = "limite_desconto_flex", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Tipos.TipoLimiteDescontoFlex> LimiteDescontoFlex = new TrackableField<Tipos.TipoLimiteDescontoFlex>(Tipos.TipoLimiteDescontoFlex.LDESC_NENHUM);
	@ORMField(FieldName = "trava_qtd_minima_venda", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<TravaQuantidadeMinimaVendaTipo> TravaQtdMinimaVenda = new TrackableField<TravaQuantidadeMinimaVendaTipo>(TravaQuantidadeMinimaVendaTipo.NAO);
	@ORMField(FieldName = "trava_qtd_maxima_venda", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<TravaQuantidadeMaximaVendaTipo> TravaQtdMaximaVenda = new TrackableField<TravaQuantidadeMaximaVendaTipo>(TravaQuantidadeMaximaVendaTipo.NAO);
	@ORMField(FieldName = "trava_valor_minimo_venda", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<TravaValorMinimoVendaTipo> TravaValorMinimoVenda = new TrackableField<TravaValorMinimoVendaTipo>(TravaValorMinimoVendaTipo.NAO);

	//Baixa de pedidos e caixa
	@ORMField(FieldName = "pedido_baixa_utiliza", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> PedidoBaixaUtiliza = new TrackableField<Boolean>(false);
	@ORMField(FieldName = "tipo_pedido_baixa", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Tipos.PedidoBaixaTipo> TipoPedidoBaixa = new TrackableField<Tipos.PedidoBaixaTipo>(Tipos.PedidoBaixaTipo.FUTURA_SERVER);
	@ORMField(FieldName = "pedido_baixa_nro_caixa", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> PedidoBaixaNroCaixa = new TrackableField<Integer>(0);
	@ORMField(FieldName = "controle_caixa", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> ControleCaixa = new TrackableField<Boolean>(false);
	@ORMField(FieldName = "controle_troca_operador", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> ControleTrocaOperador = new TrackableField<Boolean>(false);
	/**
	 * Plain Integer id like Vendedor; null when no layout is set.
	 */
	@ORMField(FieldName = "fk_layout_movimentacao_caixa", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> LayoutMovimentacaoCaixa = new TrackableField<Integer>(null);

	//Impressora bluetooth
	@ORMField(FieldName = "utiliza_impressora_bluetooth", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> UtilizaImpressoraBluetooth = new TrackableField<Boolean>(false);
	/**
	 * Up to 100 characters, case-sensitive and kept without removing characters, so the printer
	 * name is compared exactly as typed.
	 */
	@ORMField(FieldName = "impressora_bluetooth_nome", Tamanho = 100, CaseSensitive = true, RemoveCaracteresIlegais = false, Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> ImpressoraBluetoothNome = new TrackableField<String>("");
	@ORMField(FieldName = "impressora_bluetooth_tipo", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<BluetoothPrinterType> ImpressoraBluetoothTipo = new TrackableField<BluetoothPrinterType>(BluetoothPrinterType.GENERIC_TEXT);

	/**
	 * Protected, so callers outside the package or subclasses get the object through getInstace.
	 */
	protected Parametros() {
		super();
	}

	@Override
	public void SetDefault() {
		// The device-level defaults from the superclass are restored first, then the two
		// decimal-place settings go back to 2 and 3.
		super.SetDefault();
		CasasDecimais.set(CASAS_DECIMAIS_PADRAO);
		CasasDecimaisQuantidade.set(CASAS_DECIMAIS_QUANTIDADE_PADRAO);
	}

	/*
	 * Empresa padrao
	 */
	public CadastroLoockup getEmpresa() { return Empresa.get(); }

	public Integer getEmpresaInteger() {
		// Returns null when there is no company object, no id, or id 0, so 0 counts as unset.
		if (Empresa.get() == null || Empresa.get().getId() == null || Empresa.get().getId() == 0)
			return null;
		return Empresa.get().getId();
	}

	public void setEmpresaInteger(Integer value) throws Exception {
		// If LoadDB finds nothing, the field becomes null rather than the empty CadastroLoockup it
		// started with, so getEmpresa can return null after this.
		try {
			CadastroLoockup empresa = new CadastroLoockup();
			Empresa.set(empresa.LoadDB(value) ? empresa : null);
		} catch (Exception e) {
			Empresa.set(null);
			Log.e("Parametros", "Erro ao carregar empresa", e);
			// While LOADING, a failed lookup is logged and loading goes on with the field null.
			// Otherwise the field is cleared and the exception is rethrown.
			if (getState() != BaseCadastroState.LOADING) throw e;
		}
	}

	public Boolean getMultiEmpresa() { return MultiEmpresa.get(); }
	public void setMultiEmpresa(Boolean value) { MultiEmpresa.set(value); }

	/*
	 * Tabela de preco padrao
	 */
	public TabelaPreco getTabelaPrecoPadrao() { return TabelaPrecoPadrao.get(); }

	/**
	 * Same rule as getEmpresaInteger: null, a null id and id 0 all give null.
	 */
	public Integer getTabelaPrecoPadraoInteger() {
		if (TabelaPrecoPadrao.get() == null || TabelaPrecoPadrao.get().getId() == null || TabelaPrecoPadrao.get().getId() == 0)
			return null;
		return TabelaPrecoPadrao.get().getId();
	}

	/**
	 * Same as setEmpresaInteger: a missing price table gives null, and errors are rethrown except
	 * while LOADING.
	 */
	public void setTabelaPrecoPadraoInteger(Integer value) throws Exception {
		try {
			TabelaPreco tabela = new TabelaPreco();
			TabelaPrecoPadrao.set(tabela.LoadDB(value) ? tabela : null);
		} catch (Exception e) {
			TabelaPrecoPadrao.set(null);
			Log.e("Parametros", "Erro ao carregar tabela de preco", e);
			if (getState() != BaseCadastroState.LOADING) throw e;
		}
	}

	/*
	 * Usuario padrao (usado quando o aplicativo nao controla usuarios)
	 */
	public Usuario getUsuarioPadrao() { return UsuarioPadrao.get(); }

	/**
	 * Same rule as getEmpresaInteger: null, a null id and id 0 all give null.
	 */
	public Integer getUsuarioPadraoInteger() {
		if (UsuarioPadrao.get() == null || UsuarioPadrao.get().getId() == null || UsuarioPadrao.get().getId() == 0)
			return null;
		return UsuarioPadrao.get().getId();
	}

	/**
	 * Same as setEmpresaInteger, but for the default user.
	 */
	public void setUsuarioPadraoInteger(Integer value) throws Exception {
		try {
			Usuario usuario = new Usuario();
			UsuarioPadrao.set(usuario.LoadDB(value) ? usuario : null);
		} catch (Exception e) {
			UsuarioPadrao.set(null);
			Log.e("Parametros", "Erro ao carregar usuario padrao", e);
			if (getState() != BaseCadastroState.LOADING) throw e;
		}
	}

	public Integer getVendedorInteger() { return Vendedor.get(); }
	public void setVendedorInteger(Integer value) { Vendedor.set(value); }

	public Integer getVendedorExternoInteger() { return VendedorExterno.get(); }
	public void setVendedorExternoInteger(Integer value) { VendedorExterno.set(value); }

	public ParametrosTipos.UsuarioVendedorTipo getUsuarioVendedor() { return UsuarioVendedor.get(); }
	/**
	 * The ordinal is the enum's position, counted from 0; the value in the database is that
	 * position.
	 */
	public Integer getUsuarioVendedorInteger() { return UsuarioVendedor.get().ordinal(); }
	/**
	 * A null value fails when unboxed, and one outside 0..values().length−1 throws
	 * ArrayIndexOutOfBoundsException; in both cases the field keeps its old value.
	 */
	public void setUsuarioVendedorInteger(Integer value) { UsuarioVendedor.set(ParametrosTipos.UsuarioVendedorTipo.values()[value]); }

	/*
	 * Acesso
	 */
	public Boolean getControla_usuario() { return Controla_usuario.get(); }
	public void setControla_usuario(Boolean value) { Controla_usuario.set(value); }

	public ParametrosTipos.VisualizacaoVendedorTipo getVendedorVisualizaClientes() { return VendedorVisualizaClientes.get(); }
	/**
	 * The ordinal goes to the column; setVendedorVisualizaClientesInteger maps it back through
	 * values().
	 */
	public Integer getVendedorVisualizaClientesInteger() { return VendedorVisualizaClientes.get().ordinal(); }
	public void setVendedorVisualizaClientesInteger(Integer value) { VendedorVisualizaClientes.set(ParametrosTipos.VisualizacaoVendedorTipo.values()[value]); }

	public ParametrosTipos.VisualizacaoVendasVendedorTipo getVendedorVisualizaVendas() { return VendedorVisualizaVendas.get(); }
	public Integer getVendedorVisualizaVendasInteger() { return VendedorVisualizaVendas.get().ordinal(); }
	public void setVendedorVisualizaVendasInteger(Integer value) { VendedorVisualizaVendas.set(ParametrosTipos.VisualizacaoVendasVendedorTipo.values()[value]); }

	/*
	 * Clientes
	 */
	public ParametrosTipos.AprovacaoClientesTipo getAprovacaoClientes() { return AprovacaoClientes.get(); }
	public Integer getAprovacaoClientesInteger() { return AprovacaoClientes.get().ordinal(); }
	/**
	 * Same index rule as setUsuarioVendedorInteger: the value must be a valid position in
	 * AprovacaoClientesTipo.
	 */
	public void setAprovacaoClientesInteger(Integer value) { AprovacaoClientes.set(ParametrosTipos.AprovacaoClientesTipo.values()[value]); }

	public Boolean getBloquearDadosPadrao() { return BloquearDadosPadrao.get(); }
	public void setBloquearDadosPadrao(Boolean value) { BloquearDadosPadrao.set(value); }

	public Boolean getCpfCnpjNulo() { return CpfCnpjNulo.get(); }
	public void setCpfCnpjNulo(Boolean value) { CpfCnpjNulo.set(value); }

	/*
	 * Produtos
	 */
	public Boolean getAgrupamentoProduto() { return AgrupamentoProduto.get(); }
	public void setAgrupamentoProduto(Boolean value) { AgrupamentoProduto.set(value); }

	public ParametrosTipos.ProdutoCodigoTipo getProdutoCodigoTipos() { return ProdutoCodigoTipos.get(); }
	public Integer getProdutoCodigoTiposInteger() { return ProdutoCodigoTipos.get().ordinal(); }
	/**
	 * Stored positions must match the declaration order of ProdutoCodigoTipo; inserting a constant
	 * in the middle changes the meaning of saved values.
	 */
	public void setProdutoCodigoTiposInteger(Integer value) { ProdutoCodigoTipos.set(ParametrosTipos.ProdutoCodigoTipo.values()[value]); }

	public Boolean getUtilizaProdutoCodigoCaixa() { return UtilizaProdutoCodigoCaixa.get(); }
	public void setUtilizaProdutoCodigoCaixa(Boolean value) { UtilizaProdutoCodigoCaixa.set(value); }

	public ParametrosTipos.PrecoCustoVendaTipo getPrecoCustoVenda() { return PrecoCustoVenda.get(); }
	public Integer getPrecoCustoVendaInteger() { return PrecoCustoVenda.get().ordinal(); }
	public void setPrecoCustoVendaInteger(Integer value) { PrecoCustoVenda.set(ParametrosTipos.PrecoCustoVendaTipo.values()[value]); }

	public ParametrosTipos.CalculoEstoqueVendaTipo getCalculoEstoqueVenda() { return CalculoEstoqueVenda.get(); }
	public Integer getCalculoEstoqueVendaInteger() { return CalculoEstoqueVenda.get().ordinal(); }
	/**
	 * Valid range is 0 to the number of CalculoEstoqueVendaTipo constants minus 1.
	 */
	public void setCalculoEstoqueVendaInteger(Integer value) { CalculoEstoqueVenda.set(ParametrosTipos.CalculoEstoqueVendaTipo.values()[value]); }

	//CasasDecimais (valores)
	public Integer getCasasDecimais() { return CasasDecimais.get(); }
	/**
	 * null is accepted here; getMascara treats it as 0 decimal places.
	 */
	public void setCasasDecimais(Integer value) { CasasDecimais.set(value); }

	/**
	 * Máscara de DecimalFormat para valores: "#,##0.00" com 2 casas, "#,##0" sem casas.
	 */
	public String getCasasDecimaisMask() { return getMascara(getCasasDecimais()); }

	//CasasDecimaisQuantidade
	public Integer getCasasDecimaisQuantidade() { return CasasDecimaisQuantidade.get(); }
	public void setCasasDecimaisQuantidade(Integer value) { CasasDecimaisQuantidade.set(value); }

	/**
	 * Máscara de DecimalFormat para quantidades, como getCasasDecimaisMask.
	 */
	public String getCasasDecimaisQuantidadeMask() { return getMascara(getCasasDecimaisQuantidade()); }

	/**
	 * Builds the pattern by adding one '0' per decimal place after "#,##0". With 3 the result is
	 * "#,##0.000", and with null or 0 it is "#,##0".
	 */
	private static String getMascara(Integer casas) {
		StringBuilder mascara = new StringBuilder("#,##0");
		// null counts as 0, and the loop below then adds nothing.
		int total = casas == null ? 0 : casas;
		// The decimal point is added only when at least one decimal place follows; a negative
		// count behaves like 0.
		if (total > 0) mascara.append('.');
		for (int i = 0; i < total; i++) mascara.append('0');
		return mascara.toString();
	}

	/*
	 * Codigo de barras
	 */
	public Tipos.TipoLeitorCodigoBarras getTipoLeitorCodigoBarras() { return TipoLeitorCodigoBarras.get(); }
	public Integer getTipoLeitorCodigoBarrasInteger() { return TipoLeitorCodigoBarras.get().ordinal(); }
	/**
	 * Index into Tipos.TipoLeitorCodigoBarras.values(); the default set above is GOOGLE.
	 */
	public void setTipoLeitorCodigoBarrasInteger(Integer value) { TipoLeitorCodigoBarras.set(Tipos.TipoLeitorCodigoBarras.values()[value]); }

	public Boolean getUtilizaCbFormatado() { return UtilizaCbFormatado.get(); }
	public void setUtilizaCbFormatado(Boolean value) { UtilizaCbFormatado.set(value); }

	public Integer getCbCodigoProdIni() { return CbCodigoProdIni.get(); }
	public void setCbCodigoProdIni(Integer value) { CbCodigoProdIni.set(value); }

	public Integer getCbCodigoProdFim() { return CbCodigoProdFim.get(); }
	public void setCbCodigoProdFim(Integer value) { CbCodigoProdFim.set(value); }

	public Integer getCbPesoIni() { return CbPesoIni.get(); }
	public void setCbPesoIni(Integer value) { CbPesoIni.set(value); }

	public Integer getCbPesoFim() { return CbPesoFim.get(); }
	public void setCbPesoFim(Integer value) { CbPesoFim.set(value); }

	public Integer getCbValorIni() { return CbValorIni.get(); }
	public void setCbValorIni(Integer value) { CbValorIni.set(value); }

	public Integer getCbValorFim() { return CbValorFim.get(); }
	public void setCbValorFim(Integer value) { CbValorFim.set(value); }

	/*
	 * Descontos e travas de venda
	 */
	public ParametrosTipos.DescontoTipo getDesconto() { return Desconto.get(); }
	public Integer getDescontoInteger() { return Desconto.get().ordinal(); }
	/**
	 * Same ordinal mapping as the other enum setters, here for DescontoTipo.
	 */
	public void setDescontoInteger(Integer value) { Desconto.set(ParametrosTipos.DescontoTipo.values()[value]); }

	public Boolean getUtilizaSistemaFlex() { return UtilizaSistemaFlex.get(); }
	public void setUtilizaSistemaFlex(Boolean value) { UtilizaSistemaFlex.set(value); }

	public Tipos.TipoLimiteDescontoFlex getLimiteDescontoFlex() { return LimiteDescontoFlex.get(); }
	public Integer getLimiteDescontoFlexInteger() { return LimiteDescontoFlex.get().ordinal(); }
	/**
	 * The position must be valid in Tipos.TipoLimiteDescontoFlex; LDESC_NENHUM is the starting
	 * value.
	 */
	public void setLimiteDescontoFlexInteger(Integer value) { LimiteDescontoFlex.set(Tipos.TipoLimiteDescontoFlex.values()[value]); }

	public TravaQuantidadeMinimaVendaTipo getTravaQtdMinimaVenda() { return TravaQtdMinimaVenda.get(); }
	public Integer getTravaQtdMinimaVendaInteger() { return TravaQtdMinimaVenda.get().ordinal(); }
	/**
	 * The three sale-limit settings below use enums from PedidoItemTravaValorQtde, stored as
	 * ordinals like the others.
	 */
	public void setTravaQtdMinimaVendaInteger(Integer value) { TravaQtdMinimaVenda.set(TravaQuantidadeMinimaVendaTipo.values()[value]); }

	public TravaQuantidadeMaximaVendaTipo getTravaQtdMaximaVenda() { return TravaQtdMaximaVenda.get(); }
	public Integer getTravaQtdMaximaVendaInteger() { return TravaQtdMaximaVenda.get().ordinal(); }
	public void setTravaQtdMaximaVendaInteger(Integer value) { TravaQtdMaximaVenda.set(TravaQuantidadeMaximaVendaTipo.values()[value]); }

	public TravaValorMinimoVendaTipo getTravaValorMinimoVenda() { return TravaValorMinimoVenda.get(); }
	public Integer getTravaValorMinimoVendaInteger() { return TravaValorMinimoVenda.get().ordinal(); }
	public void setTravaValorMinimoVendaInteger(Integer value) { TravaValorMinimoVenda.set(TravaValorMinimoVendaTipo.values()[value]); }

	/*
	 * Baixa de pedidos e controle de caixa
	 */
	public Boolean getPedidoBaixaUtiliza() { return PedidoBaixaUtiliza.get(); }
	public void setPedidoBaixaUtiliza(Boolean value) { PedidoBaixaUtiliza.set(value); }

	public Tipos.PedidoBaixaTipo getTipoPedidoBaixa() { return TipoPedidoBaixa.get(); }
	public Integer getTipoPedidoBaixaInteger() { return TipoPedidoBaixa.get().ordinal(); }
	/**
	 * Index into Tipos.PedidoBaixaTipo.values(); FUTURA_SERVER is the default.
	 */
	public void setTipoPedidoBaixaInteger(Integer value) { TipoPedidoBaixa.set(Tipos.PedidoBaixaTipo.values()[value]); }

	/**
	 * Cash register number for order settlement; it starts at 0.
	 */
	public Integer getPedidoBaixaNroCaixa() { return PedidoBaixaNroCaixa.get(); }
	public void setPedidoBaixaNroCaixa(Integer value) { PedidoBaixaNroCaixa.set(value); }

	public Boolean getControleCaixa() { return ControleCaixa.get(); }
	public void setControleCaixa(Boolean value) { ControleCaixa.set(value); }

	public Boolean getControleTrocaOperador() { return ControleTrocaOperador.get(); }
	public void setControleTrocaOperador(Boolean value) { ControleTrocaOperador.set(value); }

	public Integer getLayoutMovimentacaoCaixaInteger() { return LayoutMovimentacaoCaixa.get(); }
	public void setLayoutMovimentacaoCaixaInteger(Integer value) { LayoutMovimentacaoCaixa.set(value); }

	/*
	 * Impressora bluetooth
	 */
	public Boolean getUtilizaImpressoraBluetooth() { return UtilizaImpressoraBluetooth.get(); }
	public void setUtilizaImpressoraBluetooth(Boolean value) { UtilizaImpressoraBluetooth.set(value); }

	/**
	 * A stored null comes back as "", so callers get an empty name instead of null.
	 */
	public String getImpressoraBluetoothNome() { return ImpressoraBluetoothNome.get() == null ? "" : ImpressoraBluetoothNome.get(); }
	public void setImpressoraBluetoothNome(String value) { ImpressoraBluetoothNome.set(value); }

	public BluetoothPrinterType getImpressoraBluetoothTipo() { return ImpressoraBluetoothTipo.get(); }
	public Integer getImpressoraBluetoothTipoInteger() { return ImpressoraBluetoothTipo.get().ordinal(); }
	/**
	 * Index into BluetoothPrinterType.values(); the default is GENERIC_TEXT.
	 */
	public void setImpressoraBluetoothTipoInteger(Integer value) { ImpressoraBluetoothTipo.set(BluetoothPrinterType.values()[value]); }
}
