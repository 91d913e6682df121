/*
 * Models one row of the "cadastro" table, a registration that flags can mark as client, supplier,
 * employee, carrier, company, seller or e-commerce, by mapping each column to a TrackableField
 * through ORMField annotations on top of the inherited BaseCadastro persistence. Each reference is
 * exposed both as a loaded object and as an integer id. The integer setters fetch the referenced
 * row with LoadDB and, while this record is LOADING, swallow lookup failures so that a load does
 * not stop on a broken reference. Field setters validate only in the BROWSING state, SetDefault
 * fills a new record from Parametros and ControleAcesso, and Validar runs the record-wide checks
 * in a fixed order. Delivery addresses and Negativacao entries are held as object lists, each with
 * a parallel list of string maps that is rebuilt on every add or remove.
 */
package melbeTec.model.geral;

import android.text.TextUtils;
import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro.CadastroContribuinteIcms;
import br.com.syrotix.lib.tipo.TiposCadastro.CadastroFisicoJuridico;
import br.com.syrotix.lib.tipo.TiposCadastro.CadastroRegimeTributacao;
import br.com.syrotix.lib.tipo.TiposCadastro.CadastroStatus;
import br.com.syrotix.lib.tipo.TiposCadastro.CadastroStatusAprovacao;
import br.com.syrotix.lib.tipo.TiposCadastro.CadastroTipoVendedor;
import br.com.syrotix.lib.tipo.TiposComum.CobrancaTipoPreferencial;
import br.com.syrotix.lib.tipo.TiposPedido.PedidoFretePorConta;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.BaseDadosUtil.FiltroIntegerTipo;
import futura.android.basedados.br.exception.FuturaException;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.validador.CNPJValidator;
import futura.android.util.br.validador.CPFValidator;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.model.pedido.FaturaPrazo;
import melbeTec.model.produto.TabelaPreco;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Every ORMField-annotated TrackableField becomes a column of "cadastro". Sincronizado, the list
 * fields, the two addresses, the listeners and the validation switch carry no annotation, so
 * ORMField does not map them.
 */
@ORMTable(TableName = "cadastro")
public class Cadastro extends BaseCadastro
{

    /**
     * ValidaCnpj_cpf fires this listener only after the document number has passed every check in
     * the BROWSING state, so a failed validation never reaches it.
     */
    public interface OnChangeCpfCnpj
    {
        void onChange();
    }

    /**
     * Fired at the end of every setFisica_juridica call, whether or not the CPF/CNPJ revalidation
     * inside that call succeeded.
     */
    public interface OnChangeFisicaJuridica
    {
        void onChange();
    }

    /**
     * Primary key mapped to "_id". It starts at 0, which VerificaCnpjCpfExistente treats as a
     * record not yet saved, so no self-exclusion filter is built for it.
     */
    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id;
    @ORMField(FieldName = "contato_id", Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> ContatoId;
    /**
     * Carries no ORMField annotation, so it is not mapped to a column here; it starts as false.
     */
    TrackableField<Boolean> Sincronizado;

    /**
     * This and the following ForeignKey fields hold loaded objects but are mapped as INTEGER
     * columns. The matching get...Integer and set...Integer methods convert between the object and
     * its id.
     */
    @ORMField(FieldName = "fk_vendedor", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<CadastroLoockup> Vendedor;
    @ORMField(FieldName = "fk_representante", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<CadastroLoockup> Representante;
    @ORMField(FieldName = "fk_tabela_preco", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<TabelaPreco> TabelaPreco;
    @ORMField(FieldName = "fk_empresa", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<CadastroLoockup> Empresa;
    @ORMField(FieldName = "fk_transportadora", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<CadastroLoockup> Transportadora;
    @ORMField(FieldName = "fk_regiao", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<Regiao> Regiao;
    /**
     * Unlike most lookup getters, getFaturaPrazoInteger reports an id of 0 as null, and
     * setFaturaPrazoInteger refuses entries whose status is INATIVO.
     */
    @ORMField(FieldName = "fk_fatura_prazo", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<FaturaPrazo> FaturaPrazo_2;
    @ORMField(FieldName = "chk_contabilidade", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_contabilidade;
    @ORMField(FieldName = "chk_cliente", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_cliente;
    @ORMField(FieldName = "chk_funcionario", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_funcionario;
    @ORMField(FieldName = "chk_fornecedor", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_fornecedor;
    @ORMField(FieldName = "chk_transportadora", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_transportadora;
    @ORMField(FieldName = "chk_empresa", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_empresa;
    @ORMField(FieldName = "chk_vendedor", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_vendedor;
    @ORMField(FieldName = "chk_ecommerce", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_ecommerce;
    @ORMField(FieldName = "status", Tipo = BaseDadosFieldTipo.ENUM)
    TrackableField<CadastroStatus> Status;
    @ORMField(FieldName = "status_aprovacao", Tipo = BaseDadosFieldTipo.ENUM)
    TrackableField<CadastroStatusAprovacao> StatusAprovacao;
    /**
     * One-character person type. "F", in any case, means FISICO; getFisica_juridicaTipo reads
     * every other value as JURIDICO.
     */
    @ORMField(FieldName = "fisica_juridica", Tamanho = 1, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Fisica_juridica;
    @ORMField(FieldName = "contribuinte_icms", Tipo = BaseDadosFieldTipo.ENUM)
    TrackableField<CadastroContribuinteIcms> Contribuinte_icms;
    @ORMField(FieldName = "regime_apuracao_icms", Tipo = BaseDadosFieldTipo.ENUM)
    TrackableField<CadastroRegimeTributacao> Regime_apuracao_icms;
    /**
     * Size 18 leaves room for a formatted CNPJ such as 12.345.678/0001-95. ValidaCnpj_cpf passes
     * the value through removeMascara before it measures the length.
     */
    @ORMField(FieldName = "cnpj_cpf", Tamanho = 18, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Cnpj_cpf;
    @ORMField(FieldName = "inscricao_rg", Tamanho = 20, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Inscricao_rg;
    @ORMField(FieldName = "inscricao_municipal", Tamanho = 15, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Inscricao_municipal;
    @ORMField(FieldName = "inscricao_suframa", Tamanho = 15, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Inscricao_suframa;
    @ORMField(FieldName = "fantasia", Tamanho = 80, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Fantasia;
    @ORMField(FieldName = "razao_social", Tamanho = 80, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Razao_social;
    @ORMField(FieldName = "e_mail", Tamanho = 50, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> E_mail;
    @ORMField(FieldName = "e_mail_alternativo", Tamanho = 50, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> E_mail_alternativo;
    @ORMField(FieldName = "observacao", Tamanho = 300, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Observacao;
    @ORMField(FieldName = "observacao_aprovacao", Tamanho = 300, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Observacao_aprovacao;
    @ORMField(FieldName = "data_hora_aprovacao", Tipo = BaseDadosFieldTipo.DATETIME)
    TrackableField<Date> Data_hora_aprovacao;
    @ORMField(FieldName = "fk_usuario_aprovacao", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<Usuario> Usuario_aprovacao;
    @ORMField(FieldName = "fk_usuario", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<Usuario> Usuario;
    @ORMField(FieldName = "site", Tamanho = 150, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Site;
    @ORMField(FieldName = "tipo_vendedor", Tipo = BaseDadosFieldTipo.ENUM)
    TrackableField<CadastroTipoVendedor> Tipo_vendedor;
    @ORMField(FieldName = "frete_por_conta", Tipo = BaseDadosFieldTipo.ENUM)
    TrackableField<PedidoFretePorConta> Frete_por_conta;
    @ORMField(FieldName = "tipo_cobranca", Tipo = BaseDadosFieldTipo.ENUM)
    TrackableField<CobrancaTipoPreferencial> Tipo_cobranca;
    @ORMField(FieldName = "limite_venda_valor", Tipo = BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> Limite_venda_valor;
    @ORMField(FieldName = "limite_desconto_percentual", Tipo = BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> Limite_desconto_percentual;
    @ORMField(FieldName = "pedido_desconto", Tipo = BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> Pedido_desconto;
    @ORMField(FieldName = "data_cadastro", Tipo = BaseDadosFieldTipo.DATETIME)
    TrackableField<Date> Data_cadastro;
    @ORMField(FieldName = "codigo_integracao", Tamanho = 80, Tipo = BaseDadosFieldTipo.STRING,CodigoIntegracao = true)
    TrackableField<String> Codigo_Integracao;
    @ORMField(FieldName = "desconto_flex_maximo", Tipo = BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> DescontoFlexMaximo;

    /**
     * Display rows derived from NegativacaoItens by setNegativacaoListItens. They do not follow
     * the object list on their own, so changes to NegativacaoItens must go through AddNegativacao
     * or RemoveNegativacao for the rows to match.
     */
    private TrackableField<ArrayList<HashMap<String, String>>> NegativacaoListItens;
    private ArrayList<CadastroNegativacao> NegativacaoItens;
    /**
     * Display rows for delivery addresses, rebuilt from EnderecoEntregaItens by
     * setEnderecoEntregaListItens in the same way as the Negativacao rows.
     */
    private TrackableField<ArrayList<HashMap<String, String>>> EnderecoEntregaListItens;
    private ArrayList<CadastroEndereco> EnderecoEntregaItens;
    /**
     * Collects the addresses taken out by RemoveEnderecoEntrega so they stay reachable through
     * getEnderecoEntregaItensDeletado after leaving the active list. Only limpaEnderecos empties
     * it.
     */
    private ArrayList<CadastroEndereco> EnderecoEntregaItensDeletado = new ArrayList();
    /**
     * The billing and charge addresses are held directly rather than in a list. The constructor
     * creates both with their tipo already set, so they stay non-null unless a setter replaces
     * them with null.
     */
    CadastroEndereco EnderecoFatura;
    CadastroEndereco EnderecoCobranca;
    OnChangeCpfCnpj OnChange = null;
    OnChangeFisicaJuridica OnChangeFisJur = null;
    /**
     * When false, Validar skips both the CPF/CNPJ format check and the duplicate lookup.
     * setCnpj_cpf and setFisica_juridica still run ValidaCnpj_cpf regardless of this switch.
     */
    private Boolean mCNPJCPFValidate = true;


    /**
     * Gives every TrackableField a starting value so that no getter dereferences a null wrapper.
     * Enum fields start at concrete constants, which the ...Integer getters rely on because they
     * call ordinal() without a null check.
     */
    public Cadastro()
    {
        // define atributos iniciais
        Id = new TrackableField(0);
        ContatoId = new TrackableField(0);
        Sincronizado = new TrackableField(false);
        Vendedor = new TrackableField(null);
        Representante = new TrackableField(null);
        TabelaPreco = new TrackableField(null);
        Empresa = new TrackableField(null);
        Transportadora = new TrackableField(null);
        Regiao = new TrackableField(null);
        FaturaPrazo_2 = new TrackableField(null);
        Chk_contabilidade = new TrackableField(false);
        Chk_cliente = new TrackableField(false);
        Chk_funcionario = new TrackableField(false);
        Chk_fornecedor = new TrackableField(false);
        Chk_transportadora = new TrackableField(false);
        Chk_empresa = new TrackableField(false);
        Chk_vendedor = new TrackableField(false);
        Chk_ecommerce = new TrackableField(false);

        Status = new TrackableField(CadastroStatus.ATIVO);
        StatusAprovacao = new TrackableField(CadastroStatusAprovacao.APROVADO);
        Fisica_juridica = new TrackableField("F");
        Contribuinte_icms = new TrackableField(CadastroContribuinteIcms.NAO_CONTRIBUINTE_ICMS);
        Regime_apuracao_icms = new TrackableField(CadastroRegimeTributacao.NENHUM);
        Cnpj_cpf = new TrackableField(null);
        Inscricao_rg = new TrackableField(null);
        Inscricao_municipal = new TrackableField(null);
        Inscricao_suframa = new TrackableField(null);
        Fantasia = new TrackableField(null);
        Razao_social = new TrackableField(null);
        E_mail = new TrackableField(null);
        E_mail_alternativo = new TrackableField(null);
        Observacao = new TrackableField(null);
        Observacao_aprovacao = new TrackableField(null);
        // Both dates default to construction time, and both user references default to fresh
        // Usuario instances rather than null.
        Data_hora_aprovacao = new TrackableField(new Date());
        Usuario_aprovacao = new TrackableField(new Usuario());
        Usuario = new TrackableField(new Usuario());
        Site = new TrackableField(null);
        Tipo_vendedor = new TrackableField(CadastroTipoVendedor.INTERNO);
        Frete_por_conta = new TrackableField(PedidoFretePorConta.EMITENTE);
        Tipo_cobranca = new TrackableField(CobrancaTipoPreferencial.SEM_PREFERENCIA);
        Limite_venda_valor = new TrackableField(0.f);
        Limite_desconto_percentual = new TrackableField(0.f);
        Pedido_desconto = new TrackableField(0.f);
        Data_cadastro = new TrackableField(new Date());
        Codigo_Integracao = new TrackableField(null);
        DescontoFlexMaximo = new TrackableField(0.f);


        // Both display lists and both object lists start empty, so the list getters return empty
        // lists, not null, before anything is added.
        ArrayList<HashMap<String, String>> listaFake = new ArrayList<HashMap<String, String>>();
        NegativacaoListItens = new TrackableField<ArrayList<HashMap<String, String>>>(listaFake);
        NegativacaoItens = new ArrayList<CadastroNegativacao>();

        ArrayList<HashMap<String, String>> listaEndereco = new ArrayList<HashMap<String, String>>();
        EnderecoEntregaListItens = new TrackableField<ArrayList<HashMap<String, String>>>(listaEndereco);
        EnderecoEntregaItens = new ArrayList<CadastroEndereco>();

        // These null assignments are overwritten immediately below; the net result is two new
        // addresses typed FATURA and COBRANCA.
        EnderecoFatura = null;
        EnderecoCobranca = null;

        // Adiciona os endereços de fatura e cobrança
        EnderecoFatura = new CadastroEndereco();
        EnderecoFatura.setTipo_endereco(CadastroEndereco.CadastroEnderecoTipo.FATURA);
        EnderecoCobranca = new CadastroEndereco();
        EnderecoCobranca.setTipo_endereco(CadastroEndereco.CadastroEnderecoTipo.COBRANCA);
    }

    // região: atributos automáticos
    public Integer getContatoId()
    {
        return ContatoId.get();
    }

    public void setContatoId(Integer contatoId)
    {
        this.ContatoId.set(contatoId);
    }

    public Integer getId()
    {
        return Id.get();
    }

    public void setId(Integer id)
    {
        this.Id.set(id);
    }
    // fim região

    // região: loockup
    public CadastroLoockup getVendedor()
    {
        return Vendedor.get();
    }

    public void setVendedor(CadastroLoockup loockup)
    {
        Vendedor.set(loockup);
    }

    /**
     * Returns the lookup's id as it is, including 0. It returns null only when no vendedor is set.
     */
    public Integer getVendedorInteger()
    {
        Integer codigo = null;
        if (this.Vendedor.get() != null)
            codigo = this.Vendedor.get().getId();
        return codigo;
    }

    /**
     * Loads the id through LoadDB and keeps the row only if it is a seller, an employee, ATIVO and
     * INTERNO. Any failure clears Vendedor, logs the error, and rethrows unless this record is
     * LOADING.
     */
    public void setVendedorInteger(Integer id)
            throws Exception
    {
        try
        {
            CadastroLoockup obj = new CadastroLoockup();
            boolean carregou = obj.LoadDB(id);
            if (!carregou)
            {
                Vendedor.set(null);
                // A row that is not found becomes an exception, so the catch below applies the
                // same clear, log and rethrow path as any other failure.
                throw new ExceptionRes(R.string.vendedor_nao_encontrado);
            }
            else
            {
                Vendedor.set(obj);
                // The test groups as (all four checks) || (the lookup's own state is LOADING), so
                // a lookup that reports LOADING is accepted whatever its flags are.
                if (Vendedor.get().getChk_vendedor() && Vendedor.get().getChk_funcionario() && Vendedor.get().getStatus() == CadastroStatus.ATIVO && Vendedor.get().getTipo_vendedor() == CadastroTipoVendedor.INTERNO || Vendedor.get().getState() == BaseCadastroState.LOADING)
                {
                    // "Carregou o vendedor!"
                }
                else
                {
                    Vendedor.set(null);
                    throw new ExceptionRes(R.string.vendedor_nao_encontrado);
                }
            }
        }
        catch (Exception e)
        {
            Vendedor.set(null);
            Log.e("Cadastro", "Erro ao carregar representante", e);
            // While this record is LOADING from the database, a bad reference only leaves the
            // field null instead of aborting the load. In any other state the caller receives the
            // exception.
            if (getState() != BaseCadastroState.LOADING)
            {
                throw e;
            }
        }
    }

    /**
     * Returns null when no vendedor is set or its id is 0, so a placeholder lookup shows no name.
     */
    public String getVendedorFantasia()
    {
        String fantasia = null;
        if (Vendedor.get() != null && Vendedor.get().getId() != 0)
            fantasia = Vendedor.get().getFantasia();
        return fantasia;
    }

    public CadastroLoockup getRepresentante()
    {
        return Representante.get();
    }

    public void setRepresentante(CadastroLoockup loockup)
    {
        Representante.set(loockup);
    }

    /**
     * Behaves like getVendedorInteger: an id of 0 passes through, and the result is null only when
     * no representante is set.
     */
    public Integer getRepresentanteInteger()
    {
        Integer codigo = null;
        if (this.Representante.get() != null)
            codigo = this.Representante.get().getId();
        return codigo;
    }

    /**
     * Follows the same load-and-check flow as setVendedorInteger, except that the accepted seller
     * must be EXTERNO instead of INTERNO. Both failure paths reuse the vendedor_nao_encontrado
     * resource.
     */
    public void setRepresentanteInteger(Integer id)
            throws Exception
    {
        try
        {
            CadastroLoockup obj = new CadastroLoockup();
            boolean carregou = obj.LoadDB(id);
            if (!carregou)
            {
                Representante.set(null);
                throw new ExceptionRes(R.string.vendedor_nao_encontrado);
            }
            else
            {
                Representante.set(obj);
                if (Representante.get().getChk_vendedor() && Representante.get().getChk_funcionario() && Representante.get().getStatus() == CadastroStatus.ATIVO && Representante.get().getTipo_vendedor() == CadastroTipoVendedor.EXTERNO || Representante.get().getState() == BaseCadastroState.LOADING)
                {
                    // "Carregou o representante!"
                }
                else
                {
                    Representante.set(null);
                    throw new ExceptionRes(R.string.vendedor_nao_encontrado);
                }
            }
        }
        catch (Exception e)
        {
            Representante.set(null);
            Log.e("Cadastro", "Erro ao carregar representante", e);
            if (getState() != BaseCadastroState.LOADING)
            {
                throw e;
            }
        }
    }

    public String getRepresentanteFantasia()
    {
        String fantasia = null;
        if (Representante.get() != null && Representante.get().getId() != 0)
            fantasia = Representante.get().getFantasia();
        return fantasia;
    }

    public CadastroLoockup getEmpresa()
    {
        return Empresa.get();
    }

    public void setEmpresa(CadastroLoockup loockup)
    {
        Empresa.set(loockup);
    }

    public Integer getEmpresaInteger()
    {
        Integer codigo = null;
        if (this.Empresa.get() != null)
            codigo = this.Empresa.get().getId();
        return codigo;
    }

    /**
     * Differs from the other lookup setters: a row that does not load simply sets Empresa to null
     * without throwing. Only an exception raised by LoadDB itself reaches the catch, where it may
     * be rethrown.
     */
    public void setEmpresaInteger(Integer id)
            throws Exception
    {
        try
        {
            CadastroLoockup obj = new CadastroLoockup();
            boolean carregou = obj.LoadDB(id);
            if (carregou)
            {
                Empresa.set(obj);
            }
            else
            {
                Empresa.set(null);
            }
        }
        catch (Exception e)
        {
            Empresa.set(null);
            Log.e("Cadastro", "Erro ao carregar empresa", e);
            if (getState() != BaseCadastroState.LOADING)
            {
                throw e;
            }
        }
    }

    public CadastroLoockup getTransportadora()
    {
        return Transportadora.get();
    }

    public void setTransportadora(CadastroLoockup loockup)
    {
        Transportadora.set(loockup);
    }

    public Integer getTransportadoraInteger()
    {
        Integer codigo = null;
        if (this.Transportadora.get() != null)
            codigo = this.Transportadora.get().getId();
        return codigo;
    }

    /**
     * A missing row throws transportadora_nao_encontrada. The catch clears the field, logs the
     * error, and rethrows unless this record is LOADING.
     */
    public void setTransportadoraInteger(Integer id)
            throws Exception
    {
        try
        {
            CadastroLoockup obj = new CadastroLoockup();
            boolean carregou = obj.LoadDB(id);
            if (!carregou)
            {
                throw new ExceptionRes(R.string.transportadora_nao_encontrada);
            }
            else
            {
                Transportadora.set(obj);
            }
        }
        catch (Exception e)
        {
            Transportadora.set(null);
            Log.e("Cadastro", "Erro ao carregar transportadora", e);
            if (getState() != BaseCadastroState.LOADING)
            {
                throw e;
            }
        }
    }

    public String getTransportadoraFantasia()
    {
        String fantasia = null;
        if (Transportadora.get() != null && Transportadora.get().getId() != 0)
            fantasia = Transportadora.get().getFantasia();
        return fantasia;
    }

    public TabelaPreco getTabelaPreco()
    {
        return TabelaPreco.get();
    }

    public void setTabelaPreco(TabelaPreco obj)
    {
        TabelaPreco.set(obj);
    }

    public Integer getTabelaPrecoInteger()
    {
        Integer codigo = null;
        if (this.TabelaPreco.get() != null)
            codigo = this.TabelaPreco.get().getId();
        return codigo;
    }

    /**
     * Follows the same pattern for the price table; after any failure the field ends as null.
     */
    public void setTabelaPrecoInteger(Integer id)
            throws Exception
    {
        try
        {
            TabelaPreco obj = new TabelaPreco();
            boolean carregou = obj.LoadDB(id);
            if (!carregou)
            {
                throw new ExceptionRes(R.string.tabela_preco_nao_encontrada);
            }
            else
            {
                TabelaPreco.set(obj);
            }
        }
        catch (Exception e)
        {
            TabelaPreco.set(null);
            Log.e("Cadastro", "Erro ao carregar tabela de preco", e);
            if (getState() != BaseCadastroState.LOADING)
            {
                throw e;
            }
        }
    }

    public String getTabelaPrecoDescricao()
    {
        String dados = null;
        if (TabelaPreco.get() != null && TabelaPreco.get().getId() != 0)
            dados = TabelaPreco.get().getDescricao();
        return dados;
    }

    /**
     * Treats a loaded entry with id 0 as absent and returns null, whereas getVendedorInteger would
     * return 0 in the same case.
     */
    public Integer getFaturaPrazoInteger()
    {
        Integer codigo = null;
        if (FaturaPrazo_2.get() != null)
        {
            if (FaturaPrazo_2.get().getId() != 0)
                codigo = this.FaturaPrazo_2.get().getId();
        }
        return codigo;
    }

    /**
     * A missing row and an INATIVO row both throw forma_pagamento_nao_encontrada. An inactive
     * entry therefore always ends as null, silently while LOADING and with an exception otherwise.
     */
    public void setFaturaPrazoInteger(Integer id)
            throws Exception
    {
        try
        {
            FaturaPrazo obj = new FaturaPrazo();
            boolean carregou = obj.LoadDB(id);
            if (!carregou || obj.getStatus() == FaturaPrazo.FaturaPrazoStatus.INATIVO)
            {
                throw new ExceptionRes(R.string.forma_pagamento_nao_encontrada);
            }
            else
            {
                FaturaPrazo_2.set(obj);
            }
        }
        catch (Exception e)
        {
            FaturaPrazo_2.set(null);
            Log.e("Cadastro ", "Erro ao carregar a Forma de Pagamento", e);
            if (getState() != BaseCadastroState.LOADING)
            {
                throw e;
            }
        }
    }

    public String getFaturaPrazoDescricao()
    {
        String fantasia = null;
        if (FaturaPrazo_2.get() != null && FaturaPrazo_2.get().getId() != 0)
            fantasia = FaturaPrazo_2.get().getDescricao();
        return fantasia;
    }

    public Regiao getRegiao()
    {
        return Regiao.get();
    }

    public void setRegiao(Regiao obj)
    {
        Regiao.set(obj);
    }

    public Integer getRegiaoInteger()
    {
        Integer codigo = null;
        if (Regiao.get() != null)
            codigo = Regiao.get().getId();
        return codigo;
    }

    /**
     * Follows the same load, clear and rethrow-unless-LOADING pattern for Regiao, using
     * regiao_nao_encontrada.
     */
    public void setRegiaoInteger(Integer id)
            throws Exception
    {
        try
        {
            Regiao obj = new Regiao();
            boolean carregou = obj.LoadDB(id);
            if (!carregou)
            {
                throw new ExceptionRes(R.string.regiao_nao_encontrada);
            }
            else
            {
                Regiao.set(obj);
            }
        }
        catch (Exception e)
        {
            Regiao.set(null);
            Log.e("Cadastro", "Erro ao carregar Regiao", e);
            if (getState() != BaseCadastroState.LOADING)
            {
                throw e;
            }
        }
    }

    public String getRegiaoDescricao()
    {
        String dados = null;
        if (Regiao.get() != null && Regiao.get().getId() != 0)
            dados = Regiao.get().getDescricao();
        return dados;
    }

    public Usuario getUsuario()
    {
        return Usuario.get();
    }

    public void setUsuario(Usuario obj)
    {
        Usuario.set(obj);
    }

    /**
     * Returns null both when no user is set and when the user's id is 0.
     */
    public Integer getUsuarioInteger()
    {
        Integer codigo = null;
        if (this.Usuario.get() != null)
        {
            if (Usuario.get().getId() != 0)
                codigo = Usuario.get().getId();
        }
        return codigo;
    }

    public void setUsuarioInteger(Integer id)
            throws Exception
    {
        try
        {
            Usuario obj = new Usuario();
            boolean carregou = obj.LoadDB(id);
            if (!carregou)
            {
                throw new ExceptionRes(R.string.usuario_nao_encontrado);
            }
            else
            {
                // Success replaces the user. On failure the catch sets the field to null, so the
                // default Usuario placed by the constructor is lost.
                Usuario.set(obj);
            }
        }
        catch (Exception e)
        {
            Usuario.set(null);
            Log.e("Cadastro", String.valueOf(R.string.usuario_nao_carregado), e);
            if (getState() != BaseCadastroState.LOADING)
            {
                throw e;
            }
        }
    }

    public String getUsuario_Nome()
    {
        String nome = null;
        if (Usuario.get() != null && Usuario.get().getId() != 0)
            nome = Usuario.get().getNome();
        return nome;
    }

    /**
     * Builds the reprovado_por_x text with the user's name through ApplicationContext. It returns
     * null when there is no user or its id is 0.
     */
    public String getUsuario_Reprovacao()
    {
        String nome = null;
        if (Usuario.get() != null && Usuario.get().getId() != 0)
            nome = ApplicationContext.get().getString(R.string.reprovado_por_x, Usuario.get().getNome());
        return nome;
    }

    public Usuario getUsuario_aprovacao()
    {
        return Usuario_aprovacao.get();
    }

    public void setUsuario_aprovacao(Usuario obj)
    {
        Usuario_aprovacao.set(obj);
    }

    public Integer getUsuario_aprovacaoInteger()
    {
        Integer codigo = null;
        if (this.Usuario_aprovacao.get() != null)
        {
            if (Usuario_aprovacao.get().getId() != 0)
                codigo = Usuario_aprovacao.get().getId();
        }
        return codigo;
    }

    /**
     * Follows the same pattern for the approving user and fails with
     * usuario_aprovacao_nao_encontrado.
     */
    public void setUsuario_aprovacaoInteger(Integer id)
            throws Exception
    {
        try
        {
            Usuario obj = new Usuario();
            boolean carregou = obj.LoadDB(id);
            if (!carregou)
            {
                throw new ExceptionRes(R.string.usuario_aprovacao_nao_encontrado);
            }
            else
            {
                Usuario_aprovacao.set(obj);
            }
        }
        catch (Exception e)
        {
            Usuario_aprovacao.set(null);
            Log.e("Cadastro", "Erro ao carregar o usuário da aprovação.", e);
            if (getState() != BaseCadastroState.LOADING)
            {
                throw e;
            }
        }
    }

    public String getUsuario_aprovacaoNome()
    {
        String nome = null;
        if (Usuario_aprovacao.get() != null && Usuario_aprovacao.get().getId() != 0)
            nome = Usuario_aprovacao.get().getNome();
        return nome;
    }

    /**
     * Works like getUsuario_Reprovacao, but names the approving user instead of the owning user.
     */
    public String getUsuario_aprovacaoReprovacao()
    {
        String nome = null;
        if (Usuario_aprovacao.get() != null && Usuario_aprovacao.get().getId() != 0)
            nome = ApplicationContext.get().getString(R.string.reprovado_por_x, Usuario_aprovacao.get().getNome());
        return nome;
    }

    // fim região: loockup

    // região: variavel simples
    public Boolean getChk_contabilidade()
    {
        return Chk_contabilidade.get();
    }

    public void setChk_contabilidade(Boolean chk_contabilidade)
    {
        this.Chk_contabilidade.set(chk_contabilidade);
    }

    public Boolean getChk_cliente()
    {
        return Chk_cliente.get();
    }

    public void setChk_cliente(Boolean chk_cliente)
    {
        this.Chk_cliente.set(chk_cliente);
    }

    public Boolean getChk_funcionario()
    {
        return Chk_funcionario.get();
    }

    public void setChk_funcionario(Boolean chk_funcionario)
    {
        this.Chk_funcionario.set(chk_funcionario);
    }

    public Boolean getChk_fornecedor()
    {
        return Chk_fornecedor.get();
    }

    public void setChk_fornecedor(Boolean chk_fornecedor)
    {
        this.Chk_fornecedor.set(chk_fornecedor);
    }

    public Boolean getChk_transportadora()
    {
        return Chk_transportadora.get();
    }

    public void setChk_transportadora(Boolean chk_transportadora)
    {
        this.Chk_transportadora.set(chk_transportadora);
    }

    public Boolean getChk_empresa()
    {
        return Chk_empresa.get();
    }

    public void setChk_empresa(Boolean chk_empresa)
    {
        this.Chk_empresa.set(chk_empresa);
    }

    public Boolean getChk_vendedor()
    {
        return Chk_vendedor.get();
    }

    public void setChk_vendedor(Boolean chk_vendedor)
    {
        this.Chk_vendedor.set(chk_vendedor);
    }

    public Boolean getChk_ecommerce()
    {
        return Chk_ecommerce.get();
    }

    public void setChk_ecommerce(Boolean chk_ecommerce)
    {
        this.Chk_ecommerce.set(chk_ecommerce);
    }
    // fim região

    // região: enum
    public CadastroStatus getStatus()
    {
        return Status.get();
    }

    public void setStatus(CadastroStatus status)
    {
        this.Status.set(status);
    }

    /**
     * Returns the ordinal position, not a business code, and throws NullPointerException if Status
     * was set to null.
     */
    public Integer getStatusInteger()
    {
        Integer codigo = null;
        codigo = this.Status.get().ordinal();
        return codigo;
    }

    /**
     * The index must be between 0 and values().length-1, or values()[index] throws
     * ArrayIndexOutOfBoundsException. No other check or side effect runs.
     */
    public void setStatusInteger(Integer index)
    {
        this.Status.set(CadastroStatus.values()[index]);
    }

    public CadastroStatusAprovacao getStatusAprovacao()
    {
        return StatusAprovacao.get();
    }

    public void setStatusAprovacao(CadastroStatusAprovacao statusAprovacao)
    {
        this.StatusAprovacao.set(statusAprovacao);
    }

    public Integer getStatusAprovacaoInteger()
    {
        Integer codigo = null;
        codigo = this.StatusAprovacao.get().ordinal();
        return codigo;
    }

    public void setStatusAprovacaoInteger(Integer index)
    {
        this.StatusAprovacao.set(CadastroStatusAprovacao.values()[index]);
    }

    // fim região
    // região: variaveis especiais
    public String getFisica_juridica()
    {
        return Fisica_juridica.get();
    }

    /**
     * Sets the type and then, in BROWSING, resets a FISICO record to NAO_CONTRIBUINTE_ICMS. It
     * revalidates the current CPF/CNPJ but only logs a failure, so switching "F" to "J" while an
     * 11-character CPF is stored does not throw here; Validar reports it later. The listener fires
     * last in every case.
     */
    public void setFisica_juridica(String fisica_juridica)
    {
        this.Fisica_juridica.set(fisica_juridica);
        if ((getState() == BaseCadastroState.BROWSING) && (getFisica_juridicaTipo() == CadastroFisicoJuridico.FISICO))
        {
            // Pessoa física passa a não ser contribuinte de ICMS
            setContribuinte_icms(CadastroContribuinteIcms.NAO_CONTRIBUINTE_ICMS);
        }
        try
        {
            ValidaCnpj_cpf();
        }
        catch (Exception e)
        {
            Log.e("Cadastro", "[setFisica_juridica]", e);
        }
        if (OnChangeFisJur != null)
        {
            OnChangeFisJur.onChange();
        }
    }

    /**
     * The comparison ignores case, so "f" is also FISICO. Any other value, including "", is
     * JURIDICO, and a null value throws NullPointerException.
     */
    public CadastroFisicoJuridico getFisica_juridicaTipo()
    {
        if (Fisica_juridica.get().equalsIgnoreCase("F"))
            return CadastroFisicoJuridico.FISICO;
        else
            return CadastroFisicoJuridico.JURIDICO;
    }

    /**
     * Routes through setFisica_juridica so that the contributor reset, the revalidation and the
     * listener all run.
     */
    public void setFisica_juridicaTipo(CadastroFisicoJuridico fisica_juridica)
    {
        switch (fisica_juridica)
        {
            case FISICO:
                this.setFisica_juridica("F");
                break;
            case JURIDICO:
                this.setFisica_juridica("J");
                break;
        }
    }

    /**
     * The index is the CadastroFisicoJuridico ordinal. For example, the ordinal of FISICO is
     * stored as "F".
     */
    public void setFisica_juridicaInteger(Integer index)
    {
        this.setFisica_juridicaTipo(CadastroFisicoJuridico.values()[index]);
    }

    public Integer getFisica_juridicaInteger()
    {
        return this.getFisica_juridicaTipo().ordinal();
    }

    public CadastroContribuinteIcms getContribuinte_icms()
    {
        return Contribuinte_icms.get();
    }

    public void setContribuinte_icms(CadastroContribuinteIcms contribuinte_icms)
    {
        this.Contribuinte_icms.set(contribuinte_icms);
    }

    /**
     * The Index variants use ordinal(), while the Integer variants use getCodigo(). The two
     * numbering schemes need not match, so a caller must pair the getter and setter of the same
     * variant.
     */
    public Integer getContribuinte_icmsIndex()
    {
        Integer codigo = null;
        codigo = this.Contribuinte_icms.get().ordinal();
        return codigo;
    }

    public void setContribuinte_icmsIndex(Integer index)
    {
        this.Contribuinte_icms.set(CadastroContribuinteIcms.values()[index]);
    }

    public Integer getContribuinte_icmsInteger()
    {
        Integer codigo = null;
        codigo = this.Contribuinte_icms.get().getCodigo();
        return codigo;
    }

    /**
     * Searches the constants in order for a matching getCodigo(). An unknown code falls back to
     * NAO_CONTRIBUINTE_ICMS instead of failing, and a null codigo throws NullPointerException at
     * equals.
     */
    public void setContribuinte_icmsInteger(Integer codigo)
    {
        for (int item = 0; item < CadastroContribuinteIcms.values().length; item++)
        {
            if (codigo.equals(CadastroContribuinteIcms.values()[item].getCodigo()))
            {
                this.Contribuinte_icms.set(CadastroContribuinteIcms.values()[item]);
                return;
            }
        }
        this.Contribuinte_icms.set(CadastroContribuinteIcms.NAO_CONTRIBUINTE_ICMS);
    }

    /**
     * Runs only in BROWSING. "ISENTO" is cleared before the check, so a JURIDICO contributor whose
     * IE reads " isento " ends with "" and then fails with infore_ie_rg. A FISICO record is simply
     * forced to non-contributor.
     */
    public void VerificaContribuinte()
            throws Exception
    {
        if (getState() == BaseCadastroState.BROWSING)
        {
            if ((getInscricao_rg() != null) && (getInscricao_rg().trim().equalsIgnoreCase("ISENTO")))
            {
                setInscricao_rg("");
            }

            if ((getFisica_juridicaTipo() == CadastroFisicoJuridico.FISICO))
            {
                setContribuinte_icms(CadastroContribuinteIcms.NAO_CONTRIBUINTE_ICMS);
            }
            else
            {
                // For a JURIDICO record, only CONTRIBUINTE_ICMS requires an inscription; any other
                // contributor setting accepts a blank or null IE.
                if ((getContribuinte_icms() == CadastroContribuinteIcms.CONTRIBUINTE_ICMS) && ((getInscricao_rg() == null) || (getInscricao_rg().trim().length() == 0)))
                {
                    throw new FuturaException(R.string.infore_ie_rg);
                }
            }
        }
    }

    public String getCnpj_cpf()
    {
        return Cnpj_cpf.get();
    }

    /**
     * Runs only in BROWSING. A null value throws cnpj_cpf_invalido; otherwise, after
     * removeMascara, a length of 14 selects the CNPJ validator, 11 selects CPF, and any other
     * length fails. The length must then match the person type: a valid 14-character CNPJ on an
     * "F" record still fails with pessoa_fisica_cpf_valido. OnChange fires only if every check
     * passes.
     */
    public void ValidaCnpj_cpf()
            throws Exception
    {
        if (getState() == BaseCadastroState.BROWSING)
        {
            Log.d("[CADASTRO]", "Valida CNPJ/CPF");

            String valor = getCnpj_cpf();
            if (valor == null)
            {
                throw new FuturaException(R.string.cnpj_cpf_invalido);
            }
            else
            {
                valor = valor.trim();
            }
            valor = Formatadores.getInstance().removeMascara(valor).trim();

            switch (valor.length())
            {
                case 14:
                    if (!CNPJValidator.getInstance().validaCnpj(valor))
                    {
                        throw new FuturaException(R.string.cnpj_invalido);
                    }
                    break;
                case 11:
                    if (!CPFValidator.getInstance().validaCpf(valor))
                    {
                        throw new FuturaException(R.string.cpf_invalido);
                    }
                    break;
                default:
                    throw new FuturaException(R.string.cnpj_cpf_invalido);
            }
            // valida tamanho

            if (getFisica_juridicaTipo() == CadastroFisicoJuridico.JURIDICO)
            {
                if (valor.length() != 14)
                {
                    throw new FuturaException(R.string.pessoa_juridia_cnpj_valido);
                }
            }
            if (getFisica_juridicaTipo() == CadastroFisicoJuridico.FISICO)
            {
                if (valor.length() != 11)
                {
                    throw new FuturaException(R.string.pessoa_fisica_cpf_valido);
                }
            }
            if (OnChange != null)
            {
                OnChange.onChange();
            }
        }
    }

    /**
     * In BROWSING, asks BaseDados for a "cadastro" row with the same cnpj_cpf. For a saved record
     * (id not 0) the filter excludes its own _id, so editing a record does not match itself. Any
     * non-null result throws cnpj_cpf_ja_cadastrado.
     */
    private void VerificaCnpjCpfExistente()
            throws Exception
    {
        if (getState() == BaseCadastroState.BROWSING)
        {
            String condicao = "";
            if (getId() != 0)
            {
                condicao = BaseDadosUtil.SetFiltroInteger("_id", "", getId(), FiltroIntegerTipo.DIFERENTE);
            }
            if (BaseDados.getInstance().getLoockup(getCnpj_cpf(), "cadastro", "cnpj_cpf", "_id", condicao) != null)
            {
                throw new ExceptionRes(R.string.cnpj_cpf_ja_cadastrado);
            }
        }
    }


    /**
     * The value is stored before it is validated, so after an invalid number the field keeps that
     * value while the exception propagates to the caller.
     */
    public void setCnpj_cpf(String cnpj_cpf)
            throws Exception
    {
        this.Cnpj_cpf.set(cnpj_cpf);
        ValidaCnpj_cpf();
    }

    public String getInscricao_rg()
    {
        return Inscricao_rg.get();
    }

    public void setInscricao_rg(String inscricao_rg)
    {
        this.Inscricao_rg.set(inscricao_rg);
    }

    public String getInscricao_municipal()
    {
        return Inscricao_municipal.get();
    }

    public void setInscricao_municipal(String inscricao_municipal)
    {
        this.Inscricao_municipal.set(inscricao_municipal);
    }

    public String getInscricao_suframa()
    {
        return Inscricao_suframa.get();
    }

    public void setInscricao_suframa(String inscricao_suframa)
    {
        this.Inscricao_suframa.set(inscricao_suframa);
    }

    public String getFantasia()
    {
        return Fantasia.get();
    }

    public void setFantasia(String fantasia)
    {
        this.Fantasia.set(fantasia);
    }

    public String getRazao_social()
    {
        return Razao_social.get();
    }

    /**
     * In BROWSING, copies the new razão social into Fantasia when Fantasia is null or blank. For
     * example, with Fantasia "" and razão "Loja Central", both end as "Loja Central"; a later
     * change of razão does not overwrite a Fantasia that is already filled.
     */
    public void setRazao_social(String razao_social)
    {
        this.Razao_social.set(razao_social);
        if (getState() == BaseCadastroState.BROWSING)
        {
            String Fantasia = getFantasia();
            if ((Fantasia == null) || ((Fantasia != null) && (Fantasia.trim().equals(""))))
            {
                setFantasia(razao_social);
            }
        }
    }

    public String getE_mail()
    {
        return E_mail.get();
    }

    public void setE_mail(String e_mail)
    {
        this.E_mail.set(e_mail);
    }

    /**
     * Acts only in BROWSING and only on non-empty input, so an empty e-mail passes. msg is the
     * resource id thrown for an invalid address, which lets one method serve both e-mail fields.
     */
    private void ValidaEmail(String valor, int msg)
            throws Exception
    {
        if (getState() == BaseCadastroState.BROWSING)
        {
            if (!TextUtils.isEmpty(valor))
            {
                if (!FuncoesUteis.emailValido(valor))
                {
                    throw new ExceptionRes(msg);
                }
            }
        }
    }

    /**
     * Rejects null, blank, or text of 2 characters or fewer. The length is measured untrimmed, so
     * "AB" fails but " AB " (4 characters) passes.
     */
    private void ValidaRazaoSocial(String valor, int msg)
            throws Exception
    {
        if (getState() == BaseCadastroState.BROWSING)
        {
            if (TextUtils.isEmpty(valor) || TextUtils.isEmpty(valor.trim()) || valor.length() <= 2)
            {
                throw new ExceptionRes(msg);
            }
        }
    }

    public String getE_mail_alternativo()
    {
        return E_mail_alternativo.get();
    }

    public void setE_mail_alternativo(String e_mail_alternativo)
    {
        this.E_mail_alternativo.set(e_mail_alternativo);
    }

    public String getObservacao_aprovacao()
    {
        return Observacao_aprovacao.get();
    }

    public void setObservacao_aprovacao(String Observacao)
    {
        this.Observacao_aprovacao.set(Observacao);
    }

    public String getObservacao()
    {
        return Observacao.get();
    }

    public void setObservacao(String Observacao)
    {
        this.Observacao.set(Observacao);
    }

    public String getSite()
    {
        return Site.get();
    }

    public void setSite(String site)
    {
        this.Site.set(site);
    }

    public CadastroTipoVendedor getTipo_vendedor()
    {
        return Tipo_vendedor.get();
    }

    public void setTipo_vendedor(CadastroTipoVendedor tipo_vendedor)
    {
        this.Tipo_vendedor.set(tipo_vendedor);
    }

    public Integer getTipo_vendedorInteger()
    {
        Integer codigo = null;
        codigo = this.Tipo_vendedor.get().ordinal();
        return codigo;
    }

    public void setTipo_vendedorInteger(Integer index)
    {
        this.Tipo_vendedor.set(CadastroTipoVendedor.values()[index]);
    }

    public PedidoFretePorConta getFrete_por_conta()
    {
        return Frete_por_conta.get();
    }

    public void setFrete_por_conta(PedidoFretePorConta frete_por_conta)
    {
        this.Frete_por_conta.set(frete_por_conta);
    }

    public Integer getFrete_por_contaInteger()
    {
        Integer codigo = null;
        codigo = this.Frete_por_conta.get().ordinal();
        return codigo;
    }

    public void setFrete_por_contaInteger(Integer index)
    {
        this.Frete_por_conta.set(PedidoFretePorConta.values()[index]);
    }

    /**
     * Método de Get referente ao campo <b>Tipo_cobranca</b>
     */
    public CobrancaTipoPreferencial getTipo_cobranca()
    {
        return Tipo_cobranca.get();
    }

    /**
     * Método de Set referente ao campo <b>Tipo_cobranca</b>
     */
    public void setTipo_cobranca(CobrancaTipoPreferencial tipo_cobranca)
    {
        Tipo_cobranca.set(tipo_cobranca);
    }

    /**
     * Método de Get referente ao campo <b>Tipo_cobranca</b> como Integer
     */
    public Integer getTipo_cobrancaInteger()
    {
        // Returns the constant's getValue(), not its ordinal, and null when no tipo is set.
        return this.Tipo_cobranca.get() == null ? null : this.Tipo_cobranca.get().getValue();
    }

    /**
     * Método de Set referente ao campo <b>Tipo_cobranca</b> como Integer
     */
    public void setTipo_cobrancaInteger(Integer tipo_cobranca)
    {
        // Scans every constant and sets any whose value matches. When nothing matches, the current
        // tipo stays unchanged.
        CobrancaTipoPreferencial[] v = CobrancaTipoPreferencial.values();
        for (CobrancaTipoPreferencial aV : v)
            if (aV.getValue() == tipo_cobranca)
                this.Tipo_cobranca.set(aV);
    }

    public Float getLimite_venda_valor()
    {
        return Limite_venda_valor.get();
    }

    public void setLimite_venda_valor(Float limite_venda_valor)
    {
        this.Limite_venda_valor.set(limite_venda_valor);
    }

    public Float getLimite_desconto_percentual()
    {
        return Limite_desconto_percentual.get();
    }

    public void setLimite_desconto_percentual(Float limite_desconto_percentual)
    {
        this.Limite_desconto_percentual.set(limite_desconto_percentual);
    }

    public Float getPedido_desconto()
    {
        return Pedido_desconto.get();
    }

    public void setPedido_desconto(Float pedido_desconto)
    {
        this.Pedido_desconto.set(pedido_desconto);
    }

    public Float getDescontoFlexMaximo()
    {
        return DescontoFlexMaximo.get();
    }

    public void setDescontoFlexMaximo(Float DescontoFlexMaximo)
    {
        this.DescontoFlexMaximo.set(DescontoFlexMaximo);
    }

    /**
     * Returns the held object itself, so edits made through it change this record's address
     * directly.
     */
    public CadastroEndereco getEnderecoFatura()
    {
        return EnderecoFatura;
    }

    public void setEnderecoFatura(CadastroEndereco endereco)
    {
        this.EnderecoFatura = endereco;
    }

    public CadastroEndereco getEnderecoCobranca()
    {
        return EnderecoCobranca;
    }

    public void setEnderecoCobranca(CadastroEndereco endereco)
    {
        this.EnderecoCobranca = endereco;
    }

    public CadastroRegimeTributacao getRegime_apuracao_icms()
    {
        return Regime_apuracao_icms.get();
    }

    public void setRegime_apuracao_icms(CadastroRegimeTributacao statusAprovacao)
    {
        this.Regime_apuracao_icms.set(statusAprovacao);
    }

    /**
     * Ordinal-based like the other enum indexes; a null regime throws NullPointerException.
     */
    public Integer getRegime_apuracao_icmsInteger()
    {
        Integer codigo = null;
        codigo = this.Regime_apuracao_icms.get().ordinal();
        return codigo;
    }


    public void setRegime_apuracao_icmsInteger(Integer index)
    {
        this.Regime_apuracao_icms.set(CadastroRegimeTributacao.values()[index]);
    }

    public Date getData_cadastro()
    {
        return Data_cadastro.get();
    }

    public void setData_cadastro(Date data_cadastro)
    {
        this.Data_cadastro.set(data_cadastro);
    }

    public Date getData_hora_aprovacao()
    {
        return Data_hora_aprovacao.get();
    }

    public void setData_hora_aprovacao(Date data_hora_aprovacao)
    {
        this.Data_hora_aprovacao.set(data_hora_aprovacao);
    }
    // fim região: variaveis especiais

    // região: métodos gerais
    @Override
    public void Save(boolean analisa_state)
            throws Exception
    {
        // Delegates to BaseCadastro.Save without adding any logic.
        super.Save(analisa_state);
    }

    /**
     * Fills a new record in a fixed order, where later steps can override earlier ones. The order
     * is: base defaults, client flag, date and status, the mandatory default company, the current
     * user, approval status, the user's own employee as vendedor, locked parameter defaults, and
     * finally vendedor or representante chosen by user type. Lookup failures are printed and
     * ignored, so these references can end as null.
     */
    @Override
    public void SetDefault()
    {
        super.SetDefault();
        // Seta padrão inicial
        setChk_cliente(true);
        setChk_ecommerce(false);
        setData_cadastro(new Date(System.currentTimeMillis()));
        setStatus(CadastroStatus.ATIVO);

        // Quando a empresa padrão for 0 entender como não preenchida
        if (Parametros.getInstace().getEmpresa() == null || Parametros.getInstace().getEmpresa().getId() == 0)
        {
            // A missing company and a company with id 0 both count as unset and abort SetDefault
            // with a RuntimeException; the fields set above keep their new values.
            throw new RuntimeException(ApplicationContext.get().getString(R.string.empresa_padrao_nao_preenchida));
        }

        setEmpresa(Parametros.getInstace().getEmpresa());
        setUsuario(ControleAcesso.getInstance().getUser_current());

        // When client approval is enabled, new records start as PRE_CADASTRO instead of APROVADO.
        if (Parametros.getInstace().getAprovacaoClientes() == ParametrosTipos.AprovacaoClientesTipo.SIM)
        {
            setStatusAprovacao(CadastroStatusAprovacao.PRE_CADASTRO);
        }
        else
        {
            setStatusAprovacao(CadastroStatusAprovacao.APROVADO);
        }

        // vendedor só usado quando o usuário não faz parte do perfil de vendedor
        if (!ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VendedorClientes))
            try
            {
                // Users without the SysModulo_VendedorClientes permission have their own employee
                // id tried as vendedor. setVendedorInteger still rejects that id unless it belongs
                // to an active internal seller who is an employee.
                setVendedorInteger(ControleAcesso.getInstance().getUser_current().getFk_funcionario());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        // Bloqueia padrões
        if (Parametros.getInstace().getBloquearDadosPadrao())
        {
            // When defaults are locked, the parameter vendedor, external seller and price table
            // replace what was set above, including the vendedor derived from the user.
            try
            {
                setVendedorInteger(Parametros.getInstace().getVendedorInteger());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                setRepresentanteInteger(Parametros.getInstace().getVendedorExternoInteger());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                setTabelaPreco(Parametros.getInstace().getTabelaPrecoPadrao());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // In USUARIO mode, the current user's employee record decides the slot: INTERNO fills
        // Vendedor and EXTERNO fills Representante. An employee id of 0 skips this step. A LoadDB
        // failure is only printed, and the switch then reads whatever tipo the unloaded object
        // holds.
        switch (Parametros.getInstace().getUsuarioVendedor())
        {
            case USUARIO:
                int user_vendedor_id = ControleAcesso.getInstance().getUser_current().getFk_funcionario();
                if (user_vendedor_id != 0)
                {
                    CadastroLoockup objVendedor_user = new CadastroLoockup();
                    try
                    {
                        objVendedor_user.LoadDB(user_vendedor_id);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    switch (objVendedor_user.getTipo_vendedor())
                    {
                        case INTERNO:
                            try
                            {
                                setVendedorInteger(user_vendedor_id);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;
                        case EXTERNO:
                            try
                            {
                                setRepresentanteInteger(user_vendedor_id);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Checks run in this order, and the first failure aborts the rest: base validation, razão
     * social, CPF/CNPJ format and uniqueness, contributor and IE consistency, then both e-mails.
     * The CPF/CNPJ pair is skipped when mCNPJCPFValidate is false or Parametros allows a null
     * CPF/CNPJ, and each local helper acts only in BROWSING.
     */
    @Override
    public void Validar()
            throws Exception
    {
        super.Validar();
        // valida razão social
        ValidaRazaoSocial(getRazao_social(), R.string.razao_social_vazio);

        if (mCNPJCPFValidate && !Parametros.getInstace().getCpfCnpjNulo())
        {
            ValidaCnpj_cpf();
            VerificaCnpjCpfExistente();
        }
        VerificaContribuinte();
        ValidaEmail(getE_mail(), R.string.email_digitado_invalido);
        ValidaEmail(getE_mail_alternativo(), R.string.email_alternativo_digitado_invalido);
    }

    /**
     * Clears the active and deleted address lists but not EnderecoEntregaListItens, which keeps
     * its rows until setEnderecoEntregaListItens runs again.
     */
    public void limpaEnderecos()
    {
        EnderecoEntregaItens.clear();
        EnderecoEntregaItensDeletado.clear();
    }
    //fim região: métodos gerais


    // região: Negativacao
    public void setNegativacaoListItens()
    {
        // Rebuilds the display list from scratch on every call, with one map per entry holding
        // operacao, usuario, data_hora (formatted by formataDataHora) and observacao_tablet, and
        // then replaces the tracked value.
        ArrayList<HashMap<String, String>> listitens = new ArrayList<HashMap<String, String>>();
        for (int cont = 0; cont < NegativacaoItens.size(); cont++)
        {
            CadastroNegativacao Negativacao = NegativacaoItens.get(cont);
            HashMap map = new HashMap<String, String>();
            map.put("operacao", Negativacao.getOperacaoTipo().toString());
            map.put("usuario", Negativacao.getUsuarioNome());
            map.put("data_hora", Formatadores.getInstance().formataDataHora(Negativacao.getDataHora()));
            map.put("observacao_tablet", Negativacao.getObservacaoTablet());
            listitens.add(map);
        }
        NegativacaoListItens.set(listitens);
    }

    public ArrayList<HashMap<String, String>> getNegativacaoListItens()
    {
        return NegativacaoListItens.get();
    }

    /**
     * Both add and remove rebuild the display rows. remove matches by equals and changes nothing
     * if the item is absent, but the rebuild still runs.
     */
    public void AddNegativacao(CadastroNegativacao item)
    {
        NegativacaoItens.add(item);
        setNegativacaoListItens();
    }

    public void RemoveNegativacao(CadastroNegativacao item)
    {
        NegativacaoItens.remove(item);
        setNegativacaoListItens();
    }
    //endregião: Negativacao


    // região: Endereço de Entrega
    public void setEnderecoEntregaListItens()
    {
        // "_id" holds the row position, not the address id, so the ids of later rows shift when an
        // earlier row is removed. endereco_completo joins tipo, logradouro and numero: "Rua",
        // "Augusta" and "10" give "Rua Augusta, 10", and a null part appears as "null".
        ArrayList<HashMap<String, String>> listitens = new ArrayList<HashMap<String, String>>();
        for (int cont = 0; cont < EnderecoEntregaItens.size(); cont++)
        {
            CadastroEndereco endereco = EnderecoEntregaItens.get(cont);
            HashMap map = new HashMap<String, String>();
            map.put("_id", String.valueOf(cont));
            map.put("descricao", endereco.getDescricao());
            map.put("endereco_completo", endereco.getTipo() + " " + endereco.getLogradouro() + ", " + endereco.getNumero());
            map.put("bairro", endereco.getBairro());
            map.put("cidade", endereco.getCidade());
            listitens.add(map);
        }
        EnderecoEntregaListItens.set(listitens);
    }

    public ArrayList<HashMap<String, String>> getEnderecoEntregaListItens()
    {
        return EnderecoEntregaListItens.get();
    }

    /**
     * Appends the address and rebuilds every display row, so each new position gets its own "_id".
     */
    public void AddEnderecoEntrega(CadastroEndereco item)
    {
        EnderecoEntregaItens.add(item);
        setEnderecoEntregaListItens();
    }

    /**
     * The item goes to the deleted list even if it was not in the active list, and repeated calls
     * add it there again.
     */
    public void RemoveEnderecoEntrega(CadastroEndereco item)
    {
        EnderecoEntregaItens.remove(item);
        EnderecoEntregaItensDeletado.add(item);
        setEnderecoEntregaListItens();
    }

    /**
     * Finds the active address whose getId() equals that of the argument and returns null if none
     * matches. Every stored address needs a non-null id, because equals is called on each stored
     * id.
     */
    public CadastroEndereco getEnderecoEntrega(CadastroEndereco enderecoEntrega)
    {
        CadastroEndereco item = null;
        for (int i = 0; i < EnderecoEntregaItens.size(); i++)
        {
            if (EnderecoEntregaItens.get(i).getId().equals(enderecoEntrega.getId()))
            {
                item = EnderecoEntregaItens.get(i);
                break;
            }
        }
        return item;
    }

    /**
     * Returns the live list, not a copy, so changing it directly bypasses the display-row rebuild.
     */
    public ArrayList<CadastroEndereco> getEnderecoEntregaItens()
    {
        return EnderecoEntregaItens;
    }

    public ArrayList<CadastroEndereco> getEnderecoEntregaItensDeletado()
    {
        return EnderecoEntregaItensDeletado;
    }

    //endregiao: Endereço de entrega

    public OnChangeCpfCnpj getOnChange()
    {
        return OnChange;
    }

    /**
     * Only one listener of each kind is held. Setting one replaces the previous listener, and null
     * disables notification.
     */
    public void setOnChange(OnChangeCpfCnpj onChange)
    {
        OnChange = onChange;
    }

    public OnChangeFisicaJuridica getOnChangeFisicaJuridica()
    {
        return OnChangeFisJur;
    }

    public void setOnChangeFisicaJuridica(OnChangeFisicaJuridica onChangeJur)
    {
        OnChangeFisJur = onChangeJur;
    }

    public String getCodigo_Integracao()
    {
        return Codigo_Integracao.get();
    }

    public void setCodigo_Integracao(String codigo_Integracao)
    {
        this.Codigo_Integracao.set(codigo_Integracao);
    }

    /**
     * mCNPJCPFValidate is a Boolean, so after setCNPJCPFValidate(null) Validar throws
     * NullPointerException when it unboxes the value.
     */
    public Boolean getCNPJCPFValidate()
    {
        return mCNPJCPFValidate;
    }

    public void setCNPJCPFValidate(Boolean cnpjValidar)
    {
        this.mCNPJCPFValidate = cnpjValidar;
    }
}
