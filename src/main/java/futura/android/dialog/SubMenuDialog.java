/*
 * Builds and shows a full-screen submenu dialog whose action rows are switched on by Boolean
 * flags, then reports the tapped row to listener callbacks. Callers set flags and listeners
 * through the setters, then call a show overload with either one long code or an Object array.
 * show inflates the layout, hides each row whose flag is false along with its divider, fills
 * description labels by formatting string resources with the grammatical expression of the chosen
 * DialogDescricaoView, and routes every row's taps to onClick. onClick dismisses the dialog, maps
 * the view id to a SubMenuTipo and hands it, with the stored code or values, to each listener that
 * is set. Flags are read only while show builds the view, so they must be set before show;
 * listeners are read at tap time.
 */
package futura.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import futura.android.application.br.MobileApp;
import futura.android.br.R;
import futura.android.geral.ClassificacaoGramatical;
import futura.android.geral.ClassificacaoGramatical.Expressao;

/**
 * One instance is the click listener for every row, so onClick tells rows apart by view id.
 */
public class SubMenuDialog implements View.OnClickListener {
    /**
     * Clickable rows looked up in show from R.layout.submenu; they stay null until show runs.
     */
    private LinearLayout btnCancelar, btnEditar, btnExcluir, btnVisualizar, btnReCalcular, btnEnviarDataCenter, btnEmail,
                         btnEstoque, btnImprimir, btnBaixar, btnNovaVenda, btnCancelarPedido, btnImprimirDocAux, btnCancelarBaixa;
    /**
     * Divider views hidden together with their row so no orphan separator is left; the Cancelar
     * row has no divider here.
     */
    private LinearLayout lyEditar, lyExcluir, lyVisualizar, lyReCalcular, lyEnviarDataCenter, lyEmail, lyEstoque,
                         lyImprimir, lyBaixar, lyNovaVenda, lyCancelarPedido, lyImprimirDocAuxiliar, lyCancelarBaixa;
    /**
     * Description labels filled by getTextByView; rows without an entry here keep whatever text
     * the layout gives them.
     */
    private TextView tvEditar, tvExcluir, tvVisualizar, tvReCalcular, tvEnviarDataCenter, tvEmail, tvEstoque, tvImprimir, tvNovaVenda, tvImprimirDocAuxiliar;
    /**
     * Replaced by a new Dialog on every show call; getDialog returns null before the first call.
     */
    private Dialog submenu = null;
    private Activity activityPrincipal = null;
    /**
     * Only one of valor and valores is written per show call; the other keeps its previous value,
     * initially 0 or null, and is still passed to its listener.
     */
    private long valor = 0;
    private Object[] valores = null;
    private DialogDescricaoView mDialogDescricaoView;

    /**
     * Values onClick reports to the listeners, chosen from the id of the tapped row.
     */
    public enum SubMenuTipo {EDITAR, CANCELAR, EXCLUIR, VISUALIZAR, NOVO, RECALCULAR, ENVIAR_CLOUD, EMAIL, ESTOQUE, IMPRIMIR, BAIXAR, NOVA_VENDA, CANCELAR_PEDIDO, CANCELAR_BAIXA, IMPRIMIR_DOC_AUXILIAR}

    /**
     * Every flag starts false, so every row, Cancelar included, is hidden unless enabled. The
     * flags are boxed, so passing null to a setter makes the negation in show throw a
     * NullPointerException on unboxing.
     */
    private Boolean Excluir = false;
    private Boolean Editar = false;
    private Boolean Visualizar = false;
    private Boolean Cancelar = false;
    private Boolean ReCalcular = false;
    private Boolean EnviarDataCenter = false;
    private Boolean EMail = false;
    private Boolean Estoque = false;
    private Boolean Imprimir = false;
    private Boolean ImprimirDocAuxiliar = false;
    private Boolean Baixar = false;
    private Boolean NovaVenda = false;
    private Boolean CancelarPedido = false;
    private Boolean CancelarBaixa = false;

    /**
     * Both listeners may be set at once; onClick calls each one that is not null.
     */
    private OnSubMenuClick onSubMenuClick = null;
    private OnSubMenuParamsClick onSubMenuParamsClick = null;

    /**
     * Screen contexts, each tied to an Expressao whose prefix and text are inserted into the row
     * descriptions.
     */
    public enum DialogDescricaoView {
        CLIENTE(Expressao.CLIENTE), LISTA_IMPRESSAO(Expressao.LISTA_DE_IMPRESSAO), REPOSICAO(Expressao.REPOSICAO),
        BALANCO(Expressao.BALANCO), VENDA(Expressao.VENDA), CLIENTE_ENTREGA(Expressao.ENDERECO_DE_ENTREGA), PEDIDO_ITEM(Expressao.ITEM), FILA_CARRINHO(Expressao.FILA),
        LISTA_ESCOLAR(Expressao.LISTA_ESCOLAR), COMPRA_INTELIGENTE(Expressao.COMPRA_INTELIGENTE), LISTA_VENDA(Expressao.LISTA_VENDA);

        private Expressao mExpressao;

        DialogDescricaoView(final Expressao expressao) {
            mExpressao = expressao;
        }

        public Expressao getExpressao() {
            return mExpressao;
        }
    }

    /**
     * The long is boxed to a Long and flagged as a code, so the general overload unboxes it back
     * into valor.
     */
    public void show(Activity cvtPrincipal, long valorCodigo, final DialogDescricaoView f) {
        show(cvtPrincipal, (Object)valorCodigo, true, f);
    }

    /**
     * Flagged as not a code, so the general overload stores the array in valores and leaves valor
     * untouched.
     */
    public void show(Activity cvtPrincipal, Object[] valores, final DialogDescricaoView f) {
        show(cvtPrincipal, (Object)valores, false, f);
    }

    /**
     * isValorCodigo chooses the cast: true with anything but a Long throws ClassCastException, and
     * true with null throws NullPointerException on unboxing.
     */
    public void show(Activity cvtPrincipal, Object valoresOuCodigo, boolean isValorCodigo, final DialogDescricaoView f) {
        mDialogDescricaoView = f;

        activityPrincipal = cvtPrincipal;

        if (isValorCodigo)
            valor = (long) valoresOuCodigo;
        else
            valores = (Object[]) valoresOuCodigo;

        // The theme comes from the application singleton; a new dialog is built on every call, and
        // any earlier one is not dismissed here.
        submenu = new Dialog(activityPrincipal, MobileApp.getInstance().getThemes());
        submenu.setContentView(R.layout.submenu);
        submenu.setCancelable(true);

        btnCancelar = (LinearLayout) submenu.findViewById(R.id.SubMenu_btnCancelar);
        btnEditar = (LinearLayout) submenu.findViewById(R.id.SubMenu_btnEditar);
        btnExcluir = (LinearLayout) submenu.findViewById(R.id.SubMenu_btnExcluir);
        btnVisualizar = (LinearLayout) submenu.findViewById(R.id.SubMenu_btnVisualizar);
        btnReCalcular = (LinearLayout) submenu.findViewById(R.id.SubMenu_btnAtualizarValores);
        btnEnviarDataCenter = (LinearLayout) submenu.findViewById(R.id.SubMenu_btnEnviarCloud);
        btnEmail = (LinearLayout) submenu.findViewById(R.id.SubMenu_btnEmail);
        btnEstoque = (LinearLayout) submenu.findViewById(R.id.SubMenu_btnEstoque);
        btnImprimir = (LinearLayout) submenu.findViewById(R.id.SubMenu_btnImprimir);
        btnImprimirDocAux = (LinearLayout) submenu.findViewById(R.id.SubMenu_btnImprimirDocAuxiliar);
        btnBaixar = (LinearLayout) submenu.findViewById(R.id.SubMenu_btnBaixar);
        btnNovaVenda = (LinearLayout) submenu.findViewById(R.id.SubMenu_btnNovaVenda);
        btnCancelarPedido = (LinearLayout) submenu.findViewById(R.id.SubMenu_btnCancelarPedido);
        btnCancelarBaixa = (LinearLayout) submenu.findViewById(R.id.SubMenu_btnCancelarBaixa);

        lyEditar = (LinearLayout) submenu.findViewById(R.id.divider_editar);
        lyExcluir = (LinearLayout) submenu.findViewById(R.id.divider_excluir);
        lyVisualizar = (LinearLayout) submenu.findViewById(R.id.divider_visualizar);
        lyReCalcular = (LinearLayout) submenu.findViewById(R.id.divider_atualizar);
        lyEnviarDataCenter = (LinearLayout) submenu.findViewById(R.id.divider_enviar);
        lyEmail = (LinearLayout) submenu.findViewById(R.id.divider_email);
        lyEstoque = (LinearLayout) submenu.findViewById(R.id.divider_estoque);
        lyImprimir = (LinearLayout) submenu.findViewById(R.id.divider_imprimir);
        lyImprimirDocAuxiliar = (LinearLayout) submenu.findViewById(R.id.divider_imprimirDocAuxiliar);
        lyBaixar = (LinearLayout) submenu.findViewById(R.id.divider_baixar);
        lyNovaVenda = (LinearLayout) submenu.findViewById(R.id.divider_novaVenda);
        lyCancelarPedido = (LinearLayout) submenu.findViewById(R.id.divider_cancelar_pedido);
        lyCancelarBaixa = (LinearLayout) submenu.findViewById(R.id.divider_cancelar_baixa);


        tvEditar = (TextView) submenu.findViewById(R.id.SubMenu_tvEditarDesc);
        tvExcluir = (TextView) submenu.findViewById(R.id.SubMenu_tvExcluirDesc);
        tvVisualizar = (TextView) submenu.findViewById(R.id.SubMenu_tvVisualizarDesc);
        tvReCalcular = (TextView) submenu.findViewById(R.id.SubMenu_tvAtualizarDesc);
        tvEnviarDataCenter = (TextView) submenu.findViewById(R.id.SubMenu_tvEnviarDesc);
        tvEmail = (TextView) submenu.findViewById(R.id.SubMenu_tvEmailDesc);
        tvEstoque = (TextView) submenu.findViewById(R.id.SubMenu_tvEstoqueDesc);
        tvImprimir = (TextView) submenu.findViewById(R.id.SubMenu_tvImprimirDesc);
        tvImprimirDocAuxiliar = (TextView) submenu.findViewById(R.id.SubMenu_tvImprimirDocAuxDesc);
        tvNovaVenda = (TextView) submenu.findViewById(R.id.SubMenu_tvNovaVendaDesc);

        // Cancelar has no divider, so only its row is hidden.
        if (!getCancelar())
            btnCancelar.setVisibility(View.GONE);
        if (!getEditar()) {
            btnEditar.setVisibility(View.GONE);
            lyEditar.setVisibility(View.GONE);
        }
        if (!getVisualizar()) {
            btnVisualizar.setVisibility(View.GONE);
            lyVisualizar.setVisibility(View.GONE);
        }
        if (!getExcluir()) {
            btnExcluir.setVisibility(View.GONE);
            lyExcluir.setVisibility(View.GONE);
        }
        if (!getEnviarDataCenter()) {
            btnEnviarDataCenter.setVisibility(View.GONE);
            lyEnviarDataCenter.setVisibility(View.GONE);
        }
        if (!getReCalcular()) {
            btnReCalcular.setVisibility(View.GONE);
            lyReCalcular.setVisibility(View.GONE);
        }
        if (!getEMail()) {
            btnEmail.setVisibility(View.GONE);
            lyEmail.setVisibility(View.GONE);
        }
        if (!getEstoque()) {
            btnEstoque.setVisibility(View.GONE);
            lyEstoque.setVisibility(View.GONE);
        }
        if (!getImprimir()) {
            btnImprimir.setVisibility(View.GONE);
            lyImprimir.setVisibility(View.GONE);
        }
        if (!getImprimirDocAuxiliar()) {
            btnImprimirDocAux.setVisibility(View.GONE);
            lyImprimirDocAuxiliar.setVisibility(View.GONE);
        }
        if (!getBaixar()) {
            btnBaixar.setVisibility(View.GONE);
            lyBaixar.setVisibility(View.GONE);
        }
        if (!getNovaVenda()) {
            btnNovaVenda.setVisibility(View.GONE);
            lyNovaVenda.setVisibility(View.GONE);
        }
        if (!getCancelarPedido()) {
            btnCancelarPedido.setVisibility(View.GONE);
            lyCancelarPedido.setVisibility(View.GONE);
        }
        if (!getCancelarBaixa()) {
            btnCancelarBaixa.setVisibility(View.GONE);
            lyCancelarBaixa.setVisibility(View.GONE);
        }

        // The boolean chooses the form passed to getPrefixoSingular: true for Editar, Visualizar,
        // Email, Imprimir, ImprimirDocAuxiliar and NovaVenda, false for Enviar, Excluir, Atualizar
        // and Estoque.
        tvEditar.setText(getTextByView(mDialogDescricaoView, R.string.EditarPedidoDesc, true));
        tvEnviarDataCenter.setText(getTextByView(mDialogDescricaoView, R.string.EnviarCloudDesc, false));
        tvVisualizar.setText(getTextByView(mDialogDescricaoView, R.string.VisualizaDesc, true));
        tvExcluir.setText(getTextByView(mDialogDescricaoView, R.string.ExcluirPedidoDesc, false));
        tvReCalcular.setText(getTextByView(mDialogDescricaoView, R.string.AtualizarDesc, false));
        tvEmail.setText(getTextByView(mDialogDescricaoView, R.string.EmailDesc, true));
        tvEstoque.setText(getTextByView(mDialogDescricaoView, R.string.EstoqueDesc, false));
        tvImprimir.setText(getTextByView(mDialogDescricaoView, R.string.ImprimirDesc, true));
        tvImprimirDocAuxiliar.setText(getTextByView(mDialogDescricaoView, R.string.ImprimirDocAuxDesc, true));
        tvNovaVenda.setText(getTextByView(mDialogDescricaoView, R.string.submenu_nova_venda_desc, true));

        // Hidden rows are registered too; a GONE view takes no touches, so only visible rows can
        // reach onClick.
        btnCancelar.setOnClickListener(this);
        btnEditar.setOnClickListener(this);
        btnExcluir.setOnClickListener(this);
        btnVisualizar.setOnClickListener(this);
        btnReCalcular.setOnClickListener(this);
        btnEnviarDataCenter.setOnClickListener(this);
        btnEmail.setOnClickListener(this);
        btnEstoque.setOnClickListener(this);
        btnImprimir.setOnClickListener(this);
        btnImprimirDocAux.setOnClickListener(this);
        btnBaixar.setOnClickListener(this);
        btnNovaVenda.setOnClickListener(this);
        btnCancelarPedido.setOnClickListener(this);
        btnCancelarBaixa.setOnClickListener(this);

        // An outside touch dismisses at once, without the background fade that the back key plays.
        submenu.setCanceledOnTouchOutside(true);

        // The back key fades the background to alpha 0 over 200 ms and dismisses after 300 ms, so
        // the fade finishes first. Returning true consumes the key so the default cancel does not
        // close the dialog before the fade. The listener sees both the down and up events, so two
        // delayed dismisses are posted; the second runs on an already dismissed dialog.
        submenu.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    submenu.findViewById(R.id.SubMenu_Background).animate().alpha(0.0f).setDuration(200).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submenu.dismiss();
                        }
                    }, 300);
                    return true;
                }

                return false;
            }
        });

        // A transparent window background and MATCH_PARENT layout let the submenu layout cover the
        // whole screen, status bar area included, with its own SubMenu_Background view.
        submenu.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        submenu.getWindow().setWindowAnimations(R.style.dialog_animation_new);
        submenu.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        submenu.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        submenu.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        submenu.show();

        // 200 ms after show, the background view animates to alpha 0.2 over 200 ms; the back key
        // path reverses this to 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                submenu.findViewById(R.id.SubMenu_Background).animate().alpha(0.2f).setDuration(200).start();
            }
        }, 200);
    }

    /**
     * The dialog is dismissed before the callbacks run, with no fade. An id that matches no branch
     * leaves tipo null, and null is still passed to the listeners.
     */
    public void onClick(View v) {
        submenu.dismiss();

        SubMenuTipo tipo = null;

        if (v.getId() == R.id.SubMenu_btnCancelar)
            tipo = SubMenuTipo.CANCELAR;
        else if (v.getId() == R.id.SubMenu_btnEditar)
            tipo = SubMenuTipo.EDITAR;
        else if (v.getId() == R.id.SubMenu_btnExcluir)
            tipo = SubMenuTipo.EXCLUIR;
        else if (v.getId() == R.id.SubMenu_btnVisualizar)
            tipo = SubMenuTipo.VISUALIZAR;
        else if (v.getId() == R.id.SubMenu_btnAtualizarValores)
            tipo = SubMenuTipo.RECALCULAR;
        else if (v.getId() == R.id.SubMenu_btnEnviarCloud)
            tipo = SubMenuTipo.ENVIAR_CLOUD;
        else if (v.getId() == R.id.SubMenu_btnEmail)
            tipo = SubMenuTipo.EMAIL;
        else if (v.getId() == R.id.SubMenu_btnEstoque)
            tipo = SubMenuTipo.ESTOQUE;
        else if (v.getId() == R.id.SubMenu_btnImprimir)
            tipo = SubMenuTipo.IMPRIMIR;
        else if (v.getId() == R.id.SubMenu_btnImprimirDocAuxiliar)
            tipo = SubMenuTipo.IMPRIMIR_DOC_AUXILIAR;
        else if (v.getId() == R.id.SubMenu_btnBaixar)
            tipo = SubMenuTipo.BAIXAR;
        else if (v.getId() == R.id.SubMenu_btnNovaVenda)
            tipo = SubMenuTipo.NOVA_VENDA;
        else if (v.getId() == R.id.SubMenu_btnCancelarPedido)
            tipo = SubMenuTipo.CANCELAR_PEDIDO;
        else if (v.getId() == R.id.SubMenu_btnCancelarBaixa)
            tipo = SubMenuTipo.CANCELAR_BAIXA;

        // When show was given an array, SubMenuClick still receives valor, which is 0 or a code
        // left from an earlier show call.
        if (onSubMenuClick != null)
            onSubMenuClick.SubMenuClick(tipo, valor);

        // When show was given a code, valores is null or an array left from an earlier show call.
        if (onSubMenuParamsClick != null)
            onSubMenuParamsClick.SubMenuParamsClick(tipo, valores);
    }

    /**
     * Receives the tapped action and the code given to the long overload of show.
     */
    public interface OnSubMenuClick {
        void SubMenuClick(SubMenuTipo submenu, long codigo);
    }

    /**
     * Receives the tapped action and the array given to the Object array overload of show.
     */
    public interface OnSubMenuParamsClick {
        void SubMenuParamsClick(SubMenuTipo submenu, Object[] valores);
    }

    /**
     * The flag getters are what show reads to decide visibility; the setters only store values and
     * take effect on the next show call.
     */
    public Boolean getExcluir() {
        return Excluir;
    }

    public void setExcluir(Boolean excluir) {
        Excluir = excluir;
    }

    public Boolean getEditar() {
        return Editar;
    }

    public void setEditar(Boolean editar) {
        Editar = editar;
    }

    public Boolean getVisualizar() {
        return Visualizar;
    }

    public void setVisualizar(Boolean visualizar) {
        Visualizar = visualizar;
    }

    public Boolean getCancelar() {
        return Cancelar;
    }

    public void setCancelar(Boolean cancelar) {
        Cancelar = cancelar;
    }

    /**
     * Listener accessors; a listener set after show still receives the next tap, because onClick
     * reads these fields when it runs.
     */
    public OnSubMenuClick getOnSubMenuClick() {
        return onSubMenuClick;
    }

    public OnSubMenuParamsClick getOnSubMenuParamsClick() {
        return onSubMenuParamsClick;
    }

    public void setOnSubMenuClick(OnSubMenuClick onSubMenuClick) {
        this.onSubMenuClick = onSubMenuClick;
    }

    public void setOnSubMenuParamsClick(OnSubMenuParamsClick onSubMenuParamsClick) {
        this.onSubMenuParamsClick = onSubMenuParamsClick;
    }

    public Boolean getReCalcular() {
        return ReCalcular;
    }

    public void setReCalcular(Boolean ReCalcular) {
        this.ReCalcular = ReCalcular;
    }

    public Boolean getEnviarDataCenter() {
        return EnviarDataCenter;
    }

    public void setEnviarDataCenter(Boolean EnviarDataCenter) {
        this.EnviarDataCenter = EnviarDataCenter;
    }

    public Boolean getEMail() {
        return EMail;
    }

    public void setEMail(Boolean EMail) {
        this.EMail = EMail;
    }

    public Boolean getEstoque() {
        return Estoque;
    }

    public void setEstoque(Boolean Estoque) {
        this.Estoque = Estoque;
    }

    public Boolean getImprimir() {
        return Imprimir;
    }

    public void setImprimir(Boolean Imprimir) {
        this.Imprimir = Imprimir;
    }

    public Boolean getImprimirDocAuxiliar() {
        return ImprimirDocAuxiliar;
    }

    public void setImprimirDocAuxiliar(Boolean imprimirDocAuxiliar) {
        this.ImprimirDocAuxiliar = imprimirDocAuxiliar;
    }

    public Boolean getNovaVenda() {
        return NovaVenda;
    }

    public void setNovaVenda(Boolean NovaVenda) {
        this.NovaVenda = NovaVenda;
    }

    public Boolean getBaixar() {
        return Baixar;
    }

    public void setBaixar(Boolean baixar) {
        this.Baixar = baixar;
    }

    public Boolean getCancelarPedido() {
        return CancelarPedido;
    }

    public void setCancelarPedido(Boolean cancelarPedido) {
        this.CancelarPedido = cancelarPedido;
    }

    public Boolean getCancelarBaixa() {
        return CancelarBaixa;
    }

    public void setCancelarBaixa(Boolean cancelarBaixa) {
        this.CancelarBaixa = cancelarBaixa;
    }

    /**
     * Exposes the dialog built by the latest show call, for callers that need to dismiss or
     * inspect it.
     */
    public Dialog getDialog() {
        return submenu;
    }

    /**
     * The resource string is used as a format pattern with two arguments: the prefix for the
     * context's Expressao and that Expressao's toString. For example, with CLIENTE and plural
     * true, EditarPedidoDesc is formatted with getPrefixoSingular(Expressao.CLIENTE, true) and
     * Expressao.CLIENTE.toString(). It reads resources through activityPrincipal, so it throws a
     * NullPointerException before show has stored an activity, and also when d is null.
     */
    public String getTextByView(DialogDescricaoView d, int resourceMessage, boolean plural) {
        return String.format(activityPrincipal.getResources().getString(resourceMessage), ClassificacaoGramatical.getPrefixoSingular(d.getExpressao(), plural), d.getExpressao().toString());
    }
}
