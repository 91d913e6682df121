/*
 * Abstract filter dialog: the constructor places the subclass layout from getContentView inside
 * the shared dialog_filtros frame, wires the close, filter, clear-filters and clear-search
 * controls, and keeps the search text in a Campos object. Lookup fields are described by Campo
 * entries from onGetCamposComum. showPesquisa lets the user pick a row or date, and
 * setRegistroId/setRegistroDescricao store the value by view id and show its text. Filtering runs
 * validarFiltro, sets mFiltrar and plays the closing circular reveal, whose end dismisses the
 * dialog and only then calls setFiltro.
 */
package melbeTec.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.consulta.dinamica.br.DataConsultaView;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public abstract class FiltrosDialog extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener {

	protected final Activity mActivity;
	protected FiltrosDialogListener mListener;
	protected Object mConsulta;
	private int mContentView;
	/**
	 * Set only by filtrar and read when the closing animation ends, so closing by back or the
	 * close button never calls setFiltro unless a filter already succeeded.
	 */
	protected boolean mFiltrar;
	/**
	 * Holds every stored value and the search text; setCampos replaces the whole object.
	 */
	private Campos mCampos;
	/**
	 * Reveal center, fixed once in the constructor from the anchor view.
	 */
	private final int mPosX, mPosY;
	private boolean mAnimationOnShow;
	
	@SuppressWarnings("deprecation")
	public FiltrosDialog(Activity activity, FiltrosDialogListener listener, Object consulta, View posicaoEntrada, int contentView, CamposEspecificos camposEspecificos) {
		
		super(activity, MobileApp.getInstance().getThemes());
		
		mCampos = new Campos();
		mCampos.mCamposEspecificos = camposEspecificos;

		mActivity = activity;
		mListener = listener;
		mConsulta = consulta;
		mContentView = contentView;
		mAnimationOnShow = true;
		mFiltrar = false;
		
	    // Center of the anchor in screen coordinates: an anchor at (100, 200) sized 40 x 60 gives
	    // (120, 230). Without an anchor the reveal starts at 0, 0.
	    if (posicaoEntrada != null) {
	        
	        final int[] posicao = new int[2];
	        posicaoEntrada.getLocationOnScreen(posicao);
	        mPosX = posicao[0] + posicaoEntrada.getWidth() / 2;
	        mPosY = posicao[1] + posicaoEntrada.getHeight() / 2;
	        
	    } else {
	    	
	    	mPosX = 0;
	    	mPosY = 0;
	    }

		// A transparent window background leaves only the revealed layout visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setContentView(R.layout.dialog_filtros);
		
		LinearLayout lyLayoutContent = (LinearLayout)findViewById(R.id.lyLayoutContent);

		// getContentView and loadFiltro below are overridable and run from this constructor,
		// before any subclass constructor body or field initializer.
		View viewContent = getLayoutInflater().inflate(getContentView(), lyLayoutContent, false);
		
		// Index 0 puts the subclass content ahead of the frame's own children.
		lyLayoutContent.addView(viewContent, 0);
		
    	findViewById(R.id.DialogFiltros_imgBtnFechar).setOnClickListener(this);
    	findViewById(R.id.DialogFiltros_tvFiltrar).setOnClickListener(this);
    	findViewById(R.id.DialogFiltros_lyLimparFiltros).setOnClickListener(this);
    	findViewById(R.id.DialogFiltros_ivLimparPesquisa).setOnClickListener(this);

    	((EditText) findViewById(R.id.DialogFiltros_edPesquisa)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
    		
    		@Override
    		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

    			// The keyboard's Done action behaves like the filter button, including its error
    			// message when validation throws.
    			if (actionId == EditorInfo.IME_ACTION_DONE) {
    				
    					try {
    						
    						filtrar();
    						
    					} catch (Exception e) {

    						MensagemView.show(mActivity, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
    					}
    			}
    			// Returning false leaves the default handling of the action in place.
    			return false;
    		}
    	});

    	((EditText) findViewById(R.id.DialogFiltros_edPesquisa)).addTextChangedListener(new TextWatcher() {

    		@Override
    		public void onTextChanged(CharSequence s, int start, int before, int count) {

    			// Every edit copies the whole text into Campos, so text set by setPesquisa is also
    			// written back here.
    			mCampos.setPesqusia(((EditText) findViewById(R.id.DialogFiltros_edPesquisa)).getText().toString());

    			atualizarPesquisa();
    		}

    		@Override
    		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    		@Override
    		public void afterTextChanged(Editable s) {}
    	});

		setOnShowListener(this);
		
		// Subclass loading runs before the text is selected and the clear icon refreshed, so
		// search text it sets is covered by both.
		loadFiltro();
		setPesquisaSelection();

		atualizarPesquisa();
	}

	/**
	 * Runs from onShow, so the subclass's isSearchViewVisible answer is read when the dialog
	 * appears; a hidden field is also disabled.
	 */
	private void setEdPesquisaVisible() {

		EditText et = (EditText) findViewById(R.id.DialogFiltros_edPesquisa);
		et.setVisibility(isSearchViewVisible() ? View.VISIBLE : View.GONE);
		et.setEnabled(isSearchViewVisible());
	}

	private void setPesquisaSelection() {

		EditText et = (EditText) findViewById(R.id.DialogFiltros_edPesquisa);
		// Selecting all existing text makes typing replace it.
		et.setSelection(0, et.getText().length());
	}

	protected Activity getActivity() {
		return this.mActivity;
	}

	public Object getConsulta() {
		return this.mConsulta;
	}

	public int getContentView() {
		return this.mContentView;
	}

	@Override
	public void onBackPressed() {
		
		// Back does not dismiss directly; the closing animation dismisses at its end.
		executarAnimacao(findViewById(R.id.lyPrincipal), false, this);
	}

	@Override
	public void onShow(DialogInterface dialog) {

		setEdPesquisaVisible();
		
		// With animation turned off through setAnimationOnShow the layout appears as inflated,
		// without the reveal.
		if (mAnimationOnShow) {
		
			executarAnimacao(findViewById(R.id.lyPrincipal), true, null);
		}
	}

	public void setAnimationOnShow(boolean animationOnShow) {
		mAnimationOnShow = animationOnShow;
	}
	
		/**
		 * Plays a circular reveal of lyPrincipal centered on mPosX, mPosY with radius sqrt(w²/1.5
		 * + h²/1.5): for 300 x 600 that is sqrt(60000 + 240000) ≈ 548. Entry grows from 0 to that
		 * radius; exit shrinks to 0 and then dismisses dialog, so exits need a non-null dialog.
		 */
		protected void executarAnimacao(final View view, final boolean isEntrada, final Dialog dialog) {
	    
	        // view is already lyPrincipal; findViewById returns it because a view matches its own
	        // id.
	        View myView = view.findViewById(R.id.lyPrincipal);

	        int width = myView.getWidth();
	        int height = myView.getHeight();
	        
	        float finalRadius = (float) Math.sqrt(((width * width) / 1.5) + ((height * height) / 1.5));
	                
	        Animator anim;
	    
	        if (isEntrada) {

	            anim = ViewAnimationUtils.createCircularReveal(myView, mPosX, mPosY, 0, finalRadius);
	            
	            myView.setVisibility(View.VISIBLE);
	            anim.start();
	            
	        } else {
	            
	            anim = ViewAnimationUtils.createCircularReveal(myView, mPosX, mPosY, finalRadius, 0);
	            
	            anim.addListener(new AnimatorListenerAdapter() {
	            	
	                @Override
	                public void onAnimationEnd(Animator animation) {
	                    super.onAnimationEnd(animation);
	                    
	                    dialog.dismiss();
	                    myView.setVisibility(View.INVISIBLE);
	                    
	                    // setFiltro runs only after dismiss, once the filter passed validation.
	                    if (mFiltrar) {
	                    	
	                    	setFiltro();
	                    }
	                }
	            });
	            
	            anim.start();
	        }
	    }

		/**
		 * Resolves a color attribute; a result of 0, which is also the default when the attribute
		 * is absent, becomes white.
		 */
		protected int getColor(int attrId) {

			TypedValue typedValue = new TypedValue();
			TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[] { attrId });
			int color = a.getColor(0, 0);
			a.recycle();

			if (color == 0) {
				return Color.WHITE;
			} else {
				return color;
			}
		}

	/**
	 * Null shows the Escolher placeholder at half opacity. Text of 30 or more characters keeps its
	 * first 30 and gains "...", so a 45-character name shows as 33 characters. Ids whose view is
	 * not a TextView are ignored.
	 */
	protected void setRegistroDescricao(int idTextView, String descricao) {

		if (findViewById(idTextView) instanceof TextView) {

			TextView textView = (TextView) findViewById(idTextView);

			if (descricao == null) {

				textView.setText(R.string.Escolher);
				textView.setAlpha(.5f);

			} else {

				if (descricao.length() >= 30) {

					descricao = descricao.subSequence(0, 30) + "...";
				}

				textView.setText(descricao);
				textView.setAlpha(1f);
			}
		}
	}

	protected void setRegistroId(int idTextView, Object id) {

		if (idTextView == 0) return;

		if (id == null || (id instanceof Integer && Integer.valueOf(id.toString()) == 0)) {
			mCampos.getCamposComum().remove(idTextView);
			return;
		}

		mCampos.getCamposComum().put(idTextView, id);
	}

	/**
	 * The cast expects the key to hold an Integer, as lookup fields do; a missing value or 0
	 * yields null.
	 */
	protected Integer getRegistroId(int idTextView) {

		if (idTextView == 0) return null;

		Integer id = (Integer) mCampos.getCamposComum().get(idTextView);

		if (id != null && id == 0) {

			id = null;
		}

		return id;
	}

	protected Date getRegistroDate(int idTextView) {

		if (idTextView == 0) return null;

		return (Date) mCampos.getCamposComum().get(idTextView);
	}

	private class ItemPesquisa {

		private final int mId;
		private final String mDescricao;
		
		public ItemPesquisa(int id, String descricao) {
			
			this.mId = id;
			this.mDescricao = descricao;
		}
	}

	/**
	 * One lookup field: mViewId keys the stored value and names the TextView that shows it, mNome
	 * is the string resource used as picker title, mTabela and mCampo name the table and text
	 * column read with _id, and mIsDate switches to a date picker.
	 */
	protected static class Campo {

		private final int mViewId;
		private final int mNome;
		private final String mTabela;
		private final String mCampo;
		private final boolean mIsDate;

		public Campo(int viewId, int nome, String tabela, String campo, boolean isDate) {

			mViewId = viewId;
			mNome = nome;
			mTabela = tabela;
			mCampo = campo;
			mIsDate = isDate;
		}

		public Campo(int viewId, int nome, String tabela, String campo) {

			this(viewId, nome, tabela, campo, false);
		}

		public int getViewId() {
			return mViewId;
		}
	}

	protected void showPesquisa(Campo campo) {

		showPesquisa(campo, null, true);
	}

	protected void showPesquisa(Campo campo, String where, boolean addTodos) {

		showPesquisa(campo, where, addTodos, null);
	}

	protected void showPesquisa(final Campo pCampo, String where, final boolean pAddTodos, String orderBy) {
		
		try {

			// Date fields open a picker on the stored date or today; Date.getYear counts from 1900
			// and getMonth is 0-based, passed through unchanged.
			if (pCampo.mIsDate) {

				Date date = null;

				if (getRegistroDate(pCampo.mViewId) == null) {

					date = new Date(System.currentTimeMillis());

				} else {

					date = (Date) getRegistroDate(pCampo.mViewId);
				}

				new DataConsultaView().Show(mActivity, date.getYear() + 1900, date.getMonth(), date.getDate(), new DataConsultaView.onResultDate() {

					@Override
					public void OnSetDate(Date data) {

						// The picked Date is stored as the value and its formatted text as the
						// description.
						setRegistroId(pCampo.mViewId, data);
						setRegistroDescricao(pCampo.mViewId, Formatadores.getInstance().formataData(data));
					}
				});

			} else {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
				alertDialog.setTitle(pCampo.mNome);

				final ArrayList<ItemPesquisa> itensPesquisa = new ArrayList<ItemPesquisa>();
				final ArrayList<String> itensTela = new ArrayList<String>();

				BaseDados baseDados = BaseDados.getInstance();

				where = where == null || where.equals("") ? "" : " where " + where;
				orderBy = orderBy == null || orderBy.equals("") ? "" : " order by " + orderBy;

				// For table clientes, column nome and where "ativo = 1" this builds: select _id,
				// nome from clientes where ativo = 1.
				String sql = "select _id, " + pCampo.mCampo + " from " + pCampo.mTabela + where + orderBy;

				Cursor cursor = baseDados.select(sql, new String[0]);

				int checkedItem = -1;
				int i = 0;

				if (cursor != null && cursor.moveToFirst()) {

					if (pAddTodos) {

						itensTela.add(mActivity.getString(R.string.Todos));
						checkedItem = 0;
					}

					do {
						int itemId = cursor.getInt(cursor.getColumnIndex("_id"));
						String itemName = cursor.getString(cursor.getColumnIndex(pCampo.mCampo));
						itensPesquisa.add(new ItemPesquisa(itemId, itemName));
						itensTela.add(itemName);

						Integer idBusca = getRegistroId(pCampo.mViewId);
						if (idBusca != null && idBusca == itemId) {

							checkedItem = pAddTodos ? i + 1 : i;
						}
						i++;

					} while (cursor.moveToNext());

					cursor.close();

					alertDialog.setSingleChoiceItems(itensTela.toArray(new CharSequence[itensTela.size()]), checkedItem, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							if (pAddTodos) which -= 1;

							int id = which == -1 ? 0 : itensPesquisa.get(which).mId;
							String descricao = which == -1 ? null : itensPesquisa.get(which).mDescricao;

							setRegistroId(pCampo.mViewId, id);
							setRegistroDescricao(pCampo.mViewId, descricao);

							dialog.dismiss();
						}
					});

					AlertDialog alert = alertDialog.create();
					alert.show();

				} else {

					// An empty result only shows a toast; no picker opens.
					if (cursor != null) cursor.close();

					Toast.makeText(mActivity, R.string.NaoHaRegistroOpcao, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {

			MensagemView.show(mActivity, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
		}
	}

	/**
	 * Non-date values are looked up as the mCampo text of the row whose _id equals
	 * String.valueOf(valor); dates are formatted. Both then pass through setRegistroId, so null or
	 * 0 removes the key.
	 */
	protected void setCampoValor(Campo campo, Object valor) throws Exception {

		String descricao = null;

		if (!campo.mIsDate) {

			descricao = BaseDados.getInstance().getLoockup(String.valueOf(valor), campo.mTabela, "_id", campo.mCampo, null);

		} else {

			descricao = (valor != null) ? Formatadores.getInstance().formataData((Date) valor) : null;
		}

		setRegistroId(campo.mViewId, valor);
		setRegistroDescricao(campo.mViewId, descricao);
	}

	/**
	 * Stores the Boolean under the view id without changing any view text.
	 */
	protected void setCampoBoolean(Campo campo, boolean valor) throws Exception {

		setRegistroId(campo.mViewId, valor);
	}

	protected void limparFiltro() {

		setPesquisa("");
	}

	@Override
	public void onClick(View v) {

		try {

			// Each check is independent; an exception from validarFiltro or a subclass override is
			// shown as an error message and the dialog stays open.
			if (v.getId() == R.id.DialogFiltros_lyLimparFiltros) {

				limparFiltro();
			}

			if (v.getId() == R.id.DialogFiltros_imgBtnFechar) {

				executarAnimacao(findViewById(R.id.lyPrincipal), false, this);
			}

			if (v.getId() == R.id.DialogFiltros_tvFiltrar) {

				filtrar();
			}

			if (v.getId() == R.id.DialogFiltros_ivLimparPesquisa) {

				limparPesquisa();
			}

		} catch (Exception e) {

			MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
		}
	}
	
	/**
	 * If validarFiltro throws, mFiltrar is not set and no animation starts, so the dialog stays
	 * open.
	 */
	private void filtrar() throws Exception {

		validarFiltro();
		mFiltrar = true;
		executarAnimacao(findViewById(R.id.lyPrincipal), false, this);
	}
	
	/**
	 * Iterates a copy of the keys because setCampoValor writes back through setRegistroId, which
	 * may remove or replace entries in the same map. The first exception, including one from a key
	 * with no matching Campo, stops the loop and is only logged.
	 */
	private void updateCamposComum() {

		try {

			Object[] registrosIds = mCampos.getCamposComum().keySet().toArray();

			for (int i = 0; i < registrosIds.length; i++) {

				setCampoValor(getCampoByID((Integer) registrosIds[i]), mCampos.getCamposComum().get(registrosIds[i]));
			}

		} catch (Exception e) {

			Log.e(this.getClass().getSimpleName(), "setRegistrosIds", e);
		}
	}
	
	protected void limparPesquisa() {

		setPesquisa("");
	}

	private void atualizarPesquisa() {

		View ivLimparPesquisa = findViewById(R.id.DialogFiltros_ivLimparPesquisa);

		if (ivLimparPesquisa == null) return;

		// The clear-search icon shows only for non-blank text.
		ivLimparPesquisa.setVisibility(getPesquisa() != null && !getPesquisa().trim().isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Campos receives the raw value first; the field then shows it trimmed, with null as empty,
	 * and the resulting text change stores that trimmed text back through the watcher.
	 */
	public void setPesquisa(String valor) {

		getCampos().setPesqusia(valor);

		if (valor != null) {

			valor = valor.trim();

		} else {

			valor = "";
		}

		EditText et = (EditText) findViewById(R.id.DialogFiltros_edPesquisa);

		if (et == null) return;

		et.setText(valor);

		atualizarPesquisa();
	}

	public String getPesquisa() {

		return getCampos().getPesqusia();
	}

	/**
	 * Linear scan that calls onGetCamposComum again at each step; the last match wins and null
	 * means no Campo has that view id.
	 */
	public Campo getCampoByID(int registroId) {

		Campo ret = null;

		for (int i = 0; i < onGetCamposComum().length; i++) {

			if (onGetCamposComum()[i].getViewId() == registroId) {

				ret = onGetCamposComum()[i];
			}
		}
		return ret;
	}

	public static interface FiltrosDialogListener {

		public void onSetFiltro();
	}

	/**
	 * Empty base for subclass-specific filter state carried in Campos next to the common values.
	 */
	public abstract static class CamposEspecificos {
	
		
	}
	
	/**
	 * Filter state: mCamposComum maps view ids to Integer ids, Dates or Booleans, and mPesqusia is
	 * the search text. Its private constructor means only FiltrosDialog creates one.
	 */
	public static class Campos {
		
		private CamposEspecificos mCamposEspecificos;
		private HashMap<Integer, Object> mCamposComum;
		private String mPesqusia = "";
		
		private Campos() {
			
			mCamposComum = new HashMap<Integer, Object>();
		}
		
		/**
		 * Empties the stored values only; the search text is kept.
		 */
		public void clear() {

			mCamposComum.clear();
		}
		
		protected HashMap<Integer, Object> getCamposComum() {
			return mCamposComum;
		}
		
		public CamposEspecificos getCamposEspecificos() {
			return mCamposEspecificos;
		}

		public String getPesqusia() {
			return mPesqusia;
		}

		public void setPesqusia(String pesqusia) {

			this.mPesqusia = pesqusia;
		}
	}
	
	/**
	 * Lookup fields this dialog supports; getCampoByID resolves stored keys against them.
	 */
	protected abstract Campo[] onGetCamposComum();
	
	/**
	 * Called last by setCampos, after the search text and common fields are restored.
	 */
	protected abstract void onSetCamposEspecificos();
	
	protected void loadFiltro() {}
	
	protected abstract void setFiltro();
	
	/**
	 * Throwing here blocks filtrar and shows the message to the user.
	 */
	protected void validarFiltro() throws Exception {}
	
	public Campos getCampos() {
		return mCampos;
	}
	
	/**
	 * Keeps the given object itself rather than a copy, then refreshes the search field, the
	 * lookup descriptions and finally the subclass fields.
	 */
	public void setCampos(Campos camposFiltro) {
		
		mCampos = camposFiltro;

		setPesquisa(mCampos.getPesqusia());
		
		updateCamposComum();
		
		onSetCamposEspecificos();
	}

	/**
	 * Read in onShow to show or hide the search field.
	 */
	public abstract boolean isSearchViewVisible();
}
