/*
 * Shows the detail screen for one product and keeps it hidden until a product has been loaded. The
 * host activity implements ProdutoMaisInfoListener and supplies the product id in
 * onActivityCreated. loadProduto fills a fresh Produto from ProdutoDB, then setComponentes makes
 * the view visible and wires the image pager, and each section method rebuilds its container and
 * binds rows through UiBinder. Stock per company is fetched separately by
 * carregaEstoqueTodasEmpresas, whose success callback fills mEstoques and then calls setEstoque.
 * The Parametros singleton decides whether cost is shown, which price tables appear, whether
 * promotions appear and whose stock rows are listed.
 */
package melbeTec.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import solvorio.BindingMode;
import solvorio.ValueConverter;
import solvorio.converters.ToStringConverter;
import solvorio.ui.UiBinder;

import br.com.syrotix.genericmodel.R;

import com.bumptech.glide.Glide;
import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONObject;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.CirclePageIndicator;
import futura.android.util.br.customizacoes.ParallaxScrollView;

import melbeTec.bd.produto.ProdutoDB;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.model.produto.Produto;
import melbeTec.model.produto.ProdutoPreco;
import melbeTec.replicador.controle.ControleReplicacaoGetEstoqueTodasEmpresas;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.utils.GenericUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * Subclasses can hook in through createProduto, setComponentes and the protected setCampo
 * overload. Every section method needs getView() to be non-null, so products can only be loaded
 * after onCreateView has run.
 */
public class ProdutoMaisInfoFrag extends Fragment {
	
	/**
	 * Replaced on every loadProduto call, even when the load fails. The pager adapter and setCampo
	 * read it live rather than keeping their own copy.
	 */
	protected Produto mProduto;
	/**
	 * Id of the image to select once the pager is built. 0 means none, and setImageSelected resets
	 * it to 0 after a match so the selection is applied only once.
	 */
	protected int mProdutoImagemId;
	
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Inflated without a parent, so the layout parameters on the XML root are not applied.
		View v = inflater.inflate(R.layout.fragment_produto_mais_info_view, null);
		
		// Starts hidden so an empty screen never shows; setComponentes makes it visible only after
		// a successful load, and limparProduto hides it again.
		v.setVisibility(View.GONE);
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try{
			// Without the listener there is no way to get a product id, so the error is shown to
			// the user and nothing is loaded.
			if(!(getActivity() instanceof ProdutoMaisInfoListener))
				throw new Exception("Interface ProdutoMaisInfoListener não implementada!");
			
			// A null or 0 id from the activity ends in limparProduto, which leaves the fragment
			// hidden.
			loadProduto(((ProdutoMaisInfoListener)getActivity()).onGetProdutoId());
		}catch (Exception e) {
			MensagemView.show(this.getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
		}
	}
	
	/**
	 * Runs after every successful load, so the gourmet sections are always hidden whatever the
	 * product holds.
	 */
	private void setGourmetInfoVisibleFalse(){		
		this.getView().findViewById(R.id.ProdutoMaisInfoFrag_lyGuarnicoesLinear).setVisibility(View.GONE);
		this.getView().findViewById(R.id.ProdutoMaisInfoFrag_lyAdicionaisLinear).setVisibility(View.GONE);
		this.getView().findViewById(R.id.ProdutoMaisInfoFrag_lyIngredientesLinear).setVisibility(View.GONE);
		this.getView().findViewById(R.id.ProdutoMaisInfoFrag_lyDetalhes).setVisibility(View.GONE);
		
	}
	
	/**
	 * Factory hook that lets a subclass supply a Produto subtype, which ProdutoDB.LoadProduto then
	 * fills.
	 */
	protected Produto createProduto(){
		return new Produto();
	}

	public Produto getProduto() {
		return mProduto;
	}
	
	public void loadProduto(Integer _produtoID){
		// Image id 0 means no image is preselected.
		this.loadProduto(_produtoID, 0);
	}	
	
	public void loadProduto(Integer produtoID, Integer produtoImagemID) {
		// A new instance on each call keeps fields from the previous product from surviving into
		// the new one.
		mProduto = createProduto();
		
		try {
			// Short-circuit order matters: the database is queried only for a non-null, non-zero
			// id, and a false return from LoadProduto hides the view.
			if(produtoID == null || produtoID == 0 || !ProdutoDB.getInstance().LoadProduto(produtoID, mProduto)){
				limparProduto();
				return; 
			}
			
			// Must run before the sections, because it makes the view visible and sets the pager
			// adapter from the image count.
			this.setComponentes();
			
			mProduto.getProdutoImagens();
			
			this.setProdutoInformacoes();
			this.setProdutoCodigoBarra();
			this.setOutrasConversoes();
			this.setProdutoPreco();
			this.setProdutoPromocao();
			this.setGourmetInfoVisibleFalse();
			
			// Stored before setImageSelected, which checks this field rather than its argument to
			// decide whether to search.
			mProdutoImagemId = produtoImagemID;
			
			if(mProdutoImagemId != 0)
				this.setImageSelected(mProdutoImagemId);		
			
		} catch (Exception e) {
			MensagemView.show(this.getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
		}
	}
	
	/**
	 * Filled only through addEstoque, which the stock fetch callback calls, and rendered by
	 * setEstoque.
	 */
	private List<EstoqueQuantidade> mEstoques = new ArrayList<EstoqueQuantidade>();	
	
	/**
	 * Pairs a company name with a stock quantity. UiBinder reads it through the property names
	 * "Empresa" and "Quantidade".
	 */
	public static class EstoqueQuantidade{
		
		public EstoqueQuantidade(String empresa, Float quantidade) {
			mEmpresa = empresa;
			mQuantidade = quantidade;
		}
		
		private String mEmpresa;
		private Float mQuantidade;
		/**
		 * A null company name becomes "", so setEstoque can call toUpperCase on it without a null
		 * check.
		 */
		public String getEmpresa() {
			if(mEmpresa == null)
				mEmpresa = "";
			return mEmpresa;
		}
		public void setEmpresa(String empresa) {
			this.mEmpresa = empresa;
		}
		public Float getQuantidade() {
			return mQuantidade;
		}
		public void setQuantidade(Float quantidade) {
			this.mQuantidade = quantidade;
		}
		
		
	}
	
	/**
	 * Call only after loadProduto, because getProduto() is dereferenced here to get the id.
	 */
	public void carregaEstoqueTodasEmpresas(){
		final ControleReplicacaoGetEstoqueTodasEmpresas estoque = new ControleReplicacaoGetEstoqueTodasEmpresas();
		estoque.setProdutoId(getProduto().getId());
		estoque.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
			@Override
			public void OnSucesso() {
				// Cleared first so that repeated fetches replace the list instead of appending to
				// it.
				mEstoques.clear();
				TJSONArray jsonArray = estoque.getJSONArray();
				String nomeEmpresa;
				Float quantidade;
				for(int iCont = 0; iCont < jsonArray.size(); iCont++){
					nomeEmpresa = ((TJSONObject)jsonArray.get(iCont)).getString("EMPRESA");
					// QUANTIDADE arrives as a string and is parsed; for example "12.5" becomes
					// 12.5f, while a non-numeric value throws inside the callback.
					quantidade  = Float.parseFloat(((TJSONObject)jsonArray.get(iCont)).getString("QUANTIDADE"));
					addEstoque(new EstoqueQuantidade(nomeEmpresa, quantidade));
				}
				
				setEstoque();
			}
			
			@Override
			public void OnErro(String mensagem) {
				MensagemView.show(getActivity(), mensagem, MensagemView.MensageTipo.ERRO);		
			}
			
		});
		
		// Runs only while the fragment is attached to an activity; otherwise nothing is fetched
		// and neither callback fires.
		if(getActivity() != null)
			estoque.execute(this.getActivity());
	}

	private void setOutrasConversoes() {
		LayoutInflater mInflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout linearLayout = (LinearLayout)this.getView().findViewById(R.id.ProdutoMaisInfoFrag_lyOutrasConversoesContainer);
		
		// Emptied before rebuilding because loadProduto can run again for another product on the
		// same view.
		linearLayout.removeAllViews();
		
		// The whole section is hidden when the product has no conversions, and each conversion
		// gets one row bound to ConversaoDireta.
		if(mProduto.getProdutoConversoes().size() == 0)
			this.getView().findViewById(R.id.ProdutoMaisInfoFrag_lyOutrasConversoes).setVisibility(View.GONE);
		else
			this.getView().findViewById(R.id.ProdutoMaisInfoFrag_lyOutrasConversoes).setVisibility(View.VISIBLE);		
		
		View itemOutrasConversoes = null;
		for(int i = 0; i < mProduto.getProdutoConversoes().size(); i++){
			itemOutrasConversoes = mInflater.inflate(R.layout.produto_mais_info_outras_conversoes, linearLayout, false);
			UiBinder.bind(itemOutrasConversoes, R.id.ProdutoMaisInfoFrag_ItemOutrasConversoes, "Text", mProduto.getProdutoConversao(i), "ConversaoDireta", BindingMode.ONE_WAY);
			linearLayout.addView(itemOutrasConversoes);
		}
	}

	public void addEstoque(EstoqueQuantidade quantidade) {
		mEstoques.add(quantidade);
	}

	/**
	 * Gives the pager a new adapter, then posts the search so it runs after the pager has taken
	 * that adapter. Each page's image id is compared with the target; for ids [10, 20, 30] and a
	 * target of 20, it smooth-scrolls to index 1.
	 */
	private void setImageSelected(final Integer produtoImagemID) {
		final ViewPager viewPager = (ViewPager)this.getView().findViewById(R.id.ProdutoMaisInfoFrag_vpImagem);		
		viewPager.setAdapter(this.new ImagemPagerAdapter(this.getActivity()));
		
		// Nothing to select when the stored id is 0.
		if(viewPager.getAdapter() == null || mProdutoImagemId == 0)
			return;
		
		viewPager.post(new Runnable(){
			@Override
			public void run() {
				for(int iCont = 0; iCont < viewPager.getAdapter().getCount(); iCont++){
					if(mProduto.getProdutoImagem(iCont).getId().intValue() == produtoImagemID.intValue()){
						viewPager.setCurrentItem(iCont, true);
						mProdutoImagemId = 0;
						break;
					}					
				}
			}
		});
	}
	
	/**
	 * Cost visibility follows the parameter. The zoom view is set only when there is at least one
	 * image, and the page indicator shows only when there are more than one; a product with
	 * exactly 1 image gets zoom but no indicator.
	 */
	protected void setComponentes() {
		this.getView().setVisibility(View.VISIBLE);
		
		if(Parametros.getInstace().getPrecoCustoVenda() == ParametrosTipos.PrecoCustoVendaTipo.PRECO_PADRAO_NAO_EXIBIR_CUSTO)
			this.getView().findViewById(R.id.ProdutoMaisInfoFrag_lyCusto).setVisibility(View.GONE);		
		else
			this.getView().findViewById(R.id.ProdutoMaisInfoFrag_lyCusto).setVisibility(View.VISIBLE);
			
		
		ViewPager mViewPager = (ViewPager)this.getView().findViewById(R.id.ProdutoMaisInfoFrag_vpImagem);
		mViewPager.setAdapter(this.new ImagemPagerAdapter(this.getActivity()));		
		ParallaxScrollView svPrincipal = (ParallaxScrollView)this.getView().findViewById(R.id.ProdutoMaisInfoFrag_svPrincipal);
		CirclePageIndicator cpiIndicator = (CirclePageIndicator)this.getView().findViewById(R.id.ProdutoMaisInfoFrag_cpiImagem);
		cpiIndicator.setViewPager(mViewPager);
		
		if(mProduto.getProdutoImagensCount() < 1)
			svPrincipal.setZoomView(null);		
		else
			svPrincipal.setZoomView(mViewPager);
		
		if(mProduto.getProdutoImagensCount() <= 1)
			cpiIndicator.setVisibility(View.GONE);
		else
			cpiIndicator.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reads mProduto from the enclosing fragment at call time, so counts and images always reflect
	 * the product currently loaded.
	 */
	class ImagemPagerAdapter extends PagerAdapter{

		private Context mContext;
		private LayoutInflater mLayoutInflater;		
		
		public ImagemPagerAdapter(Context context) {
			mContext = context;			
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			// Returns at least one page, so a product with no images still shows a single page,
			// whose image is the layout default since Glide is skipped.
			return (mProduto.getProdutoImagensCount() == 0) ? 1 : mProduto.getProdutoImagensCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key object, so identity
			// comparison is enough.
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View itemView = mLayoutInflater.inflate(R.layout.produto_imagem_item, container, false);
			ImageView ivImagem = (ImageView)itemView.findViewById(R.id.ProdutoImagemItemMaisInfo_ivImagem);
			
			// Glide loads the image only when the product has images, showing the no-photo
			// drawable while loading and on failure. Tapping the image opens the full list of the
			// product's photos.
			if(getProduto().getProdutoImagensCount() > 0){
				Glide.with(getActivity())
					.load(mProduto.getProdutoImagem(position).getFoto())
					.placeholder(R.drawable.ic_produto_sem_foto)
					.error(R.drawable.ic_produto_sem_foto)
					.into(ivImagem);

				ivImagem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							GenericUtils.abrirFotoActivity(getActivity(), mProduto.getProdutoImagensList());
						} catch (java.lang.Exception e) {
							MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
						}
					}
				});
			}

			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The root of produto_imagem_item must be a LinearLayout, or this cast throws.
			container.removeView((LinearLayout)object);
		}
	}
	
	/**
	 * May run before the view exists or after it is gone, so a missing view is simply ignored.
	 */
	public void limparProduto(){
		if(getView() == null)
			return;
		
		this.getView().setVisibility(View.GONE);
	}
	
	/**
	 * The description is bound unconditionally; every other field goes through setCampo, which
	 * hides the rows that have no value.
	 */
	private void setProdutoInformacoes(){
		UiBinder.bind(this.getView(), R.id.ProdutoMaisInfoFrag_tvDescricao, "Text", mProduto, "Descricao", BindingMode.ONE_WAY, new ToStringConverter());		

		// A single formatter built from the configured decimal mask is shared by the cost,
		// conversion factor, flex discount and package quantity fields.
		DecimalFormat df = new DecimalFormat(Parametros.getInstace().getCasasDecimaisMask());
		
		setCampo(mProduto.getId(),                        		         
				 R.id.ProdutoMaisInfoFrag_tvID,                  
				 R.id.ProdutoMaisInfoFrag_lyID, "Id");
		
		setCampo(mProduto.getReferencia(),                        		         
				 R.id.ProdutoMaisInfoFrag_tvReferencia,                  
				 R.id.ProdutoMaisInfoFrag_lyReferencia, "Referencia");
		
		setCampo(mProduto.getFatorConversaoUnidade(),                        		         
				 R.id.ProdutoMaisInfoFrag_tvUnidade1,                  
				 R.id.ProdutoMaisInfoFrag_lyUnidade1, "FatorConversaoUnidade");
		
		setCampo(mProduto.getProdutoUnidade2Sigla(),                        		         
				 R.id.ProdutoMaisInfoFrag_tvUnidade2,                  
				 R.id.ProdutoMaisInfoFrag_lyUnidade2, "ProdutoUnidade2Sigla");
		
		setCampo(mProduto.getProdutoSubGrupoDescricao(),                        		         
				 R.id.ProdutoMaisInfoFrag_tvSubgrupo,                  
				 R.id.ProdutoMaisInfoFrag_lySubgrupo, "ProdutoSubGrupoDescricao");
		
		setCampo(mProduto.getProdutoMarcaDescricao(),                        		         
				 R.id.ProdutoMaisInfoFrag_tvMarca,                  
				 R.id.ProdutoMaisInfoFrag_lyMarca, "ProdutoMarcaDescricao");
		
		setCampo(mProduto.getCusto(),                        		         
				 R.id.ProdutoMaisInfoFrag_tvCusto,                  
				 R.id.ProdutoMaisInfoFrag_lyCusto, "Custo", new ToStringConverter(df));
		
		setCampo(mProduto.getProdutoTamanhoDescricao(),                        		         
				 R.id.ProdutoMaisInfoFrag_tvTamanho,                  
				 R.id.ProdutoMaisInfoFrag_lyTamanho, "ProdutoTamanhoDescricao");
		
		setCampo(mProduto.getProdutoCorDescricao(),                        		         
				 R.id.ProdutoMaisInfoFrag_tvCor,                  
				 R.id.ProdutoMaisInfoFrag_lyCor, "ProdutoCorDescricao");
		
		setCampo(mProduto.getProdutoEspecificacaoDescricao(),                        		         
				 R.id.ProdutoMaisInfoFrag_tvEspecificacao,                  
				 R.id.ProdutoMaisInfoFrag_lyEspecificacao, "ProdutoEspecificacaoDescricao");
		
		setCampo(mProduto.getFatorConvercao(),                        		         
				 R.id.ProdutoMaisInfoFrag_tvFatorConversao,                  
				 R.id.ProdutoMaisInfoFrag_lyFatorConversao, "FatorConvercao", new ToStringConverter(df));
		
		setCampo(mProduto.getDescontoFlexMaximo(),                        		         
				 R.id.ProdutoMaisInfoFrag_tvDescFlex,                  
				 R.id.ProdutoMaisInfoFrag_lyDescFlex, "DescontoFlexMaximo", new ToStringConverter(df));
		
		setCampo(mProduto.getObservacao(),                        		         
				 R.id.ProdutoMaisInfoFrag_tvObservacao,                  
				 R.id.ProdutoMaisInfoFrag_lyObservacao, "Observacao");
		
		setCampo(mProduto.getEmbalagemQtdeItens(),                        		         
				 R.id.ProdutoMaisInfoFrag_tvEmbalagemQtdeItens,                  
				 R.id.ProdutoMaisInfoFrag_lyEmbalagemQtdeItens, "EmbalagemQtdeItens", new ToStringConverter(df));
	}

	/**
	 * Overload with a plain ToStringConverter, for fields that need no number formatting.
	 */
	protected void setCampo(Object valor, int idComponente, int idLayout, String campo){
		this.setCampo(valor, idComponente, idLayout, campo,  new ToStringConverter());
	}
	
	private void setCampo(Object valor, int idComponente, int idLayout, String campo, ValueConverter converteredor){
		// The row is hidden for null, a blank string, or a Float that is not greater than 0. For
		// example, cost 0.0f is hidden and 12.5f is shown, while an Integer 0 is still shown.
		if(valor == null || valor.toString().trim().equals("") || (valor instanceof Float && !((Float)valor > 0))){
			this.getView().findViewById(idLayout).setVisibility(View.GONE);
		}else{
			// The cost row is never made visible here when the parameter hides cost, which keeps
			// the choice made in setComponentes; the value is still bound to it.
			if(idLayout != R.id.ProdutoMaisInfoFrag_lyCusto || Parametros.getInstace().getPrecoCustoVenda() != ParametrosTipos.PrecoCustoVendaTipo.PRECO_PADRAO_NAO_EXIBIR_CUSTO)
				this.getView().findViewById(idLayout).setVisibility(View.VISIBLE);
			UiBinder.bind(this.getView(), idComponente, "Text", mProduto, campo, BindingMode.ONE_WAY, converteredor);
		}
	}
	
	/**
	 * One row per barcode. The section itself is never hidden, so a product with no barcodes
	 * leaves the container empty.
	 */
	private void setProdutoCodigoBarra() {
		LayoutInflater mInflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout linearLayout = (LinearLayout)this.getView().findViewById(R.id.ProdutoMaisInfoFrag_lyCodBarraContainer);
		linearLayout.removeAllViews();
		for(int i = 0; i < mProduto.CountProdutoCodigoBarras(); i++){
			View itemCodBarra = mInflater.inflate(R.layout.produto_mais_info_item_codigo_barra, linearLayout, false);			
			UiBinder.bind(itemCodBarra, R.id.ProdutoMaisInfoItemCodigoBarra_tvCodBarra, "Text", mProduto.getProdutoCodigoBarras(i), "CodigoBarra", BindingMode.ONE_WAY);			
			linearLayout.addView(itemCodBarra);
		}
	}
	
	
	
	/**
	 * Called from the fetch callback once mEstoques is filled. Every row shows when the system is
	 * multi-company or no company is set; otherwise only rows whose name matches the configured
	 * company's fantasia ignoring case, so "Loja Centro" matches "LOJA CENTRO".
	 */
	public void setEstoque() {
		LayoutInflater mInflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout linearLayout = (LinearLayout)this.getView().findViewById(R.id.ProdutoMaisInfoFrag_lyEstoqueEmpresaContainer);
		linearLayout.removeAllViews();
		
		View itemEstoque;
		for(int i = 0; i < mEstoques.size(); i++){
			if(Parametros.getInstace().getMultiEmpresa() || Parametros.getInstace().getEmpresa() == null || Parametros.getInstace().getEmpresa().getFantasia().toUpperCase().equals(mEstoques.get(i).getEmpresa().toUpperCase())){
				itemEstoque = mInflater.inflate(R.layout.produto_mais_info_estoque_empresa, linearLayout, false);
				UiBinder.bind(itemEstoque, R.id.ProdutoMaisInfoItemEstoque_tvEmpresa, "Text", mEstoques.get(i), "Empresa", BindingMode.ONE_WAY);
				UiBinder.bind(itemEstoque, R.id.ProdutoMaisInfoItemEstoque_tvEstoque, "Text", mEstoques.get(i), "Quantidade", BindingMode.ONE_WAY, new ToStringConverter(new DecimalFormat(Parametros.getInstace().getCasasDecimaisMask())));
				linearLayout.addView(itemEstoque);
			}
		}
	}
	
	private void setProdutoPromocao() {
		
		// Promotions are hidden when the product has none or when the flex system is in use.
		if(mProduto.getCountPedidoDesconto() == 0 || Parametros.getInstace().getUtilizaSistemaFlex()){			
			this.getView().findViewById(R.id.ProdutoMaisInfoFrag_lyPromocoesContains).setVisibility(View.GONE);
			return;
		}
		this.getView().findViewById(R.id.ProdutoMaisInfoFrag_lyPromocoesContains).setVisibility(View.VISIBLE);
		
		LayoutInflater mInflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout linearLayout = (LinearLayout)this.getView().findViewById(R.id.ProdutoMaisInfoFrag_lyPromocoes);
		linearLayout.removeAllViews();
		
		View promocaoItem;
		for(int i = 0; i < mProduto.getCountPedidoDesconto(); i++){
			promocaoItem = mInflater.inflate(R.layout.produto_mais_info_item_promocao, linearLayout, false);
			
			((AutofitTextView)promocaoItem.findViewById(R.id.ProdutoMaisInfoItemPromocao_tvPromocao)).setText(mProduto.getPedidoDescontoFormatado(i));
						
			linearLayout.addView(promocaoItem);
		}
	}
	
	private void setProdutoPreco() {
		LayoutInflater mInflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout linearLayout = (LinearLayout)this.getView().findViewById(R.id.ProdutoMaisInfoFrag_lyPrecoVendaContainer);
		linearLayout.removeAllViews();
		
		
		View itemPreco;
		for(int i = 0; i < mProduto.CountProdutoPreco(); i++){
			ProdutoPreco produtoPreco = mProduto.getProdutoPreco(i);
			
			// While cost is hidden and a default table is configured, only that table's price is
			// listed; with default 2 and tables 1, 2 and 3, only table 2 appears. With no default
			// configured, every table is listed.
			if((Parametros.getInstace().getPrecoCustoVenda() == ParametrosTipos.PrecoCustoVendaTipo.PRECO_PADRAO_NAO_EXIBIR_CUSTO)
				&&(Parametros.getInstace().getTabelaPrecoPadraoInteger() != null)
				&&(Parametros.getInstace().getTabelaPrecoPadraoInteger().intValue() != produtoPreco.getTabelaPrecoInteger().intValue()))
				continue;
			
			itemPreco = mInflater.inflate(R.layout.produto_mais_info_item_tabela_preco, linearLayout, false);
			UiBinder.bind(itemPreco, R.id.ProdutoMaisInfoItemTabelaPreco_tvDescricao, "Text", produtoPreco, "TabelaPrecoDescricao", BindingMode.ONE_WAY);
			UiBinder.bind(itemPreco, R.id.ProdutoMaisInfoItemTabelaPreco_tvValor, "Text", produtoPreco, "Valor", BindingMode.ONE_WAY, new ToStringConverter(new DecimalFormat(Parametros.getInstace().getCasasDecimaisMask())));
			linearLayout.addView(itemPreco);
		}
	}
	
	/**
	 * Implemented by the host activity to supply the product id. It is queried once, in
	 * onActivityCreated.
	 */
	public interface ProdutoMaisInfoListener{
		public Integer onGetProdutoId();
	}
	
}
