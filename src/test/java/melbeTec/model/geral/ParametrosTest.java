/*
 * Each test runs against a freshly created parametros table in the shared BaseDados singleton, and
 * the table is dropped again afterwards. The first test writes a TokenConfig through
 * ImportarDados.salvarConfig and reads it back as a ReplicadorConfig built by Parametros. The
 * second inserts a row by plain SQL and checks how ParametrosDB.LoadParametros turns the stored
 * codes into enums, decimal-place counts into number masks and 'S' into true. The third shows that
 * loading with no row returns null and resets the singleton to its default values instead of
 * keeping those of the previous load.
 */
package melbeTec.model.geral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import futura.android.basedados.br.BaseDados;
import futura.android.geral.Tipos;
import futura.android.replicador.br.controle.ReplicadorConfig;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.importardados.ImportarDados;
import melbeTec.importardados.TokenConfig;

/**
 * Parametros é a linha _id = 1 da tabela parametros: gravada pela importação do token e lida pelo
 * replicador (ReplicadorConfig) e por ParametrosDB; enums pela posição, sim/não como "S"/"N".
 * A tabela é da base das apps de vendas (a do ponto não a tem): criada aqui como a base a cria.
 */
@RunWith(RobolectricTestRunner.class)
public class ParametrosTest {

    /**
     * Every char(1) flag defaults to 'N', so a row inserted with only a few columns reads the
     * other flags as false and the rest of the columns as null.
     */
    private static final String CRIAR_PARAMETROS = "create table parametros (_id integer not null,"
            + " servidor_ip varchar(100), servidor_porta integer, servidor_iplocal varchar(100), servidor_portalocal integer,"
            + " servidor_user varchar(100), servidor_password varchar(100), servidor_id_cliente integer, servidor_preferencial integer,"
            + " utiliza_autenticacao_local char(1) default 'N', autenticacao_local_usuario varchar(100), autenticacao_local_senha varchar(100),"
            + " usa_config_servidor char(1) default 'N', fk_configuracao_mobile integer, notificacao_sem_rede char(1) default 'N',"
            + " fk_empresa integer, multi_empresa char(1) default 'N', fk_tabela_preco_padrao integer, fk_usuario_padrao integer,"
            + " fk_vendedor integer, fk_vendedor_externo integer, usuario_vendedor integer, controla_usuario char(1) default 'N',"
            + " vendedor_visualiza_clientes integer, vendedor_visualiza_vendas integer, aprovacao_clientes integer,"
            + " bloquear_dados_padrao char(1) default 'N', cpf_cnpj_nulo char(1) default 'N', agrupamento_produto char(1) default 'N',"
            + " produto_codigo_tipos integer, utiliza_produto_codigo_caixa char(1) default 'N', preco_custo_venda integer,"
            + " calculo_estoque_venda integer, casas_decimais integer, casas_decimais_quantidade integer, tipo_leitor_codigo_barras integer,"
            + " utiliza_cb_formatado char(1) default 'N', cb_codigo_prod_ini integer, cb_codigo_prod_fim integer, cb_peso_ini integer,"
            + " cb_peso_fim integer, cb_valor_ini integer, cb_valor_fim integer, desconto integer, utiliza_sistema_flex char(1) default 'N',"
            + " limite_desconto_flex integer, trava_qtd_minima_venda integer, trava_qtd_maxima_venda integer, trava_valor_minimo_venda integer,"
            + " pedido_baixa_utiliza char(1) default 'N', tipo_pedido_baixa integer, pedido_baixa_nro_caixa integer,"
            + " controle_caixa char(1) default 'N', controle_troca_operador char(1) default 'N', fk_layout_movimentacao_caixa integer,"
            + " utiliza_impressora_bluetooth char(1) default 'N', impressora_bluetooth_nome varchar(100), impressora_bluetooth_tipo integer,"
            + " constraint pk_parametros primary key (_id))";

    /**
     * Same database object in every test method, so state left in the table would leak from one
     * test to the next.
     */
    private BaseDados mBd;

    @Before
    public void setUp() throws Exception {
        // BaseDados.getInstance() is taken again per test rather than cached in a static field.
        mBd = BaseDados.getInstance();
        // Dropping first keeps the create below from failing when a table was left over by an
        // aborted run.
        mBd.execRawSQL("drop table if exists parametros");
        mBd.execRawSQL(CRIAR_PARAMETROS);
    }

    // a base do ponto segue sem a tabela para os testes seguintes
    @After
    public void tearDown() throws Exception {
        mBd.execRawSQL("drop table if exists parametros");
    }

    @Test
    public void configDoTokenGravadaChegaAoReplicador() throws Exception {
        TokenConfig token = new TokenConfig();
        // Remote and local get different addresses and ports (211 and 212), so a swap of remote
        // and local fields on the way to the replicator fails the asserts.
        token.setIpRemoto("127.0.0.1");
        token.setPortaRemoto(211);
        token.setIpLocal("127.0.0.2");
        token.setPortaLocal(212);
        token.setUsuario("loja");
        // Mixed case catches any case folding of the stored password.
        token.setSenha("SeGrEdO");
        token.setUsaAutenticacaoLocal(true);
        token.setServidorPreferencial(ReplicadorConfig.ServidorPreferencial.SOMENTE_LOCAL);
        token.setIdCliente(42);

        // The table is empty at this point, so whatever the replicator config reads back can only
        // come from what salvarConfig wrote.
        ImportarDados.salvarConfig(token);

        ReplicadorConfig cfg = Parametros.getParametrosConfigReplicacao();
        assertEquals("127.0.0.1", cfg.IPDataCenter);
        assertEquals(211, cfg.PortaDataCenter);
        assertEquals("127.0.0.2", cfg.IPLocal);
        assertEquals(212, cfg.PortaLocal);
        assertEquals("loja", cfg.Usuario);
        assertEquals("SeGrEdO", cfg.Senha);
        assertEquals(42, cfg.ClienteID);
        assertTrue(cfg.AutenticacaoLocal);
        assertEquals(ReplicadorConfig.ServidorPreferencial.SOMENTE_LOCAL, cfg.Preferencial);
    }

    @Test
    public void carregaDaTabela() throws Exception {
        // Codes are stored as positions: reader type 1 must give BARCODE, order type 2
        // PDV_CONTROLE_CAIXA and preferred server 2 SOMENTE_REMOTO; columns not listed stay null
        // or 'N'.
        mBd.execRawSQL("insert into parametros (_id, tipo_leitor_codigo_barras, casas_decimais, casas_decimais_quantidade,"
                + " controle_caixa, tipo_pedido_baixa, pedido_baixa_nro_caixa, servidor_preferencial, impressora_bluetooth_nome)"
                + " values (1, 1, 3, 2, 'S', 2, 7, 2, 'MPT-II')");

        // RuntimeEnvironment.getApplication() supplies the Robolectric application as the Context
        // the loader needs.
        Parametros parametros = ParametrosDB.getInstance().LoadParametros(RuntimeEnvironment.getApplication());

        // The loader returns the very object getInstace() hands out, so code that reads the
        // singleton sees the values just loaded.
        assertSame(Parametros.getInstace(), parametros);
        assertEquals(Tipos.TipoLeitorCodigoBarras.BARCODE, parametros.getTipoLeitorCodigoBarras());
        assertEquals(Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA, parametros.getTipoPedidoBaixa());
        assertEquals(ReplicadorConfig.ServidorPreferencial.SOMENTE_REMOTO, parametros.getServidor_Preferencial());
        // Three decimal places give three zeros after the point; the quantity column with 2 gives
        // "#,##0.00".
        assertEquals("#,##0.000", parametros.getCasasDecimaisMask());
        assertEquals("#,##0.00", parametros.getCasasDecimaisQuantidadeMask());
        assertTrue(parametros.getControleCaixa());
        // Boxed so assertEquals resolves to its Object overload, matching the Integer the getter
        // returns.
        assertEquals(Integer.valueOf(7), parametros.getPedidoBaixaNroCaixa());
        assertEquals("MPT-II", parametros.getImpressoraBluetoothNome());
        // sem empresa padrão
        assertNull(parametros.getEmpresaInteger());
    }

    @Test
    public void semLinhaVoltamOsPadroes() throws Exception {
        // A first load with non-default values (4 decimals would give "#,##0.0000", 1 would give
        // "#,##0.0", cash control true) lets the later asserts prove a reset rather than untouched
        // defaults.
        mBd.execRawSQL("insert into parametros (_id, casas_decimais, casas_decimais_quantidade, controle_caixa) values (1, 4, 1, 'S')");
        ParametrosDB.getInstance().LoadParametros(RuntimeEnvironment.getApplication());
        // The table still exists but holds no row _id = 1.
        mBd.execRawSQL("delete from parametros");

        // A missing row yields null, yet the singleton is still changed, as the next asserts show.
        assertNull(ParametrosDB.getInstance().LoadParametros(RuntimeEnvironment.getApplication()));
        Parametros parametros = Parametros.getInstace();
        assertEquals("#,##0.00", parametros.getCasasDecimaisMask());
        assertEquals("#,##0.000", parametros.getCasasDecimaisQuantidadeMask());
        // Compared with Boolean.FALSE, so a null flag would fail as well as a true one.
        assertEquals(Boolean.FALSE, parametros.getControleCaixa());
    }
}
