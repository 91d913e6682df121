/*
 * Looks up Brazilian postal-code (CEP) addresses from an HTTP JSON service, either by a CEP or by
 * a free-text address key, and hands the results to a listener. Each execute method starts a
 * CustomAsyncTask. Its doInBackground reads the response body into a one-element array that the
 * anonymous callbacks share. Its onSucesso then parses the "result" array into CepRetorno objects
 * and calls the listener. A single lazily created instance is reached through getInstance.
 */
package melbeTec.geral;

import android.app.Activity;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;
import futura.android.util.br.FuncoesUteis;

import melbeTec.utils.CustomAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceCEP {

    /**
     * Listener for the address-key lookup: onGetEndereco receives every match as varargs, and
     * onError receives a readable message.
     */
    public interface ServiceEnderecoListener {
        void onGetEndereco(CepRetorno... retornos);
        void onError(String pError);
    }

    /**
     * Listener for the CEP lookup, which passes on only the first match found.
     */
    public interface ServiceCEPListener {
        void onGetEndereco(CepRetorno retornos);
        void onError(String pError);
    }

    /**
     * Holds one parsed address; every text field starts as "" so an unfilled field reads as empty
     * rather than null. As a non-static inner class it can only be created through a WebServiceCEP
     * instance, which the task callbacks below have.
     */
    public class CepRetorno{
        private Exception mException;
        private String mCEP = "";
        private String mUF = "";
        private String mCidade = "";
        private String mBairro = "";
        private String mTipo = "";
        private String mEndereco = "";
        private String mLogradouro = "";

        public String getCEP() {
            return mCEP;
        }

        public void setCEP(String pCEP) {
            this.mCEP = pCEP;
        }

        public String getUF() {
            return mUF;
        }

        public void setUF(String pUF) {
            this.mUF = pUF;
        }

        public String getCidade() {
            return mCidade;
        }

        public void setCidade(String pCidade) {
            this.mCidade = pCidade;
        }

        public String getBairro() {
            return mBairro;
        }

        public void setBairro(String pBairro) {
            this.mBairro = pBairro;
        }

        public String getTipo() {
            return mTipo;
        }

        /**
         * This overload stores the tipo value despite its name; both parsers call it with the
         * "tipo_logradouro" field.
         */
        public void getTipo(String pTipo) {
            this.mTipo = pTipo;
        }

        public String getEndereco() {
            return mEndereco;
        }

        public void setEndereco(String pEndereco) {
            this.mEndereco = pEndereco;
        }

        public Exception getException() {
            return mException;
        }

        public void setException(Exception pException) {
            this.mException = pException;
        }

        public void setLogradouro(String pLogradouro) {
            this.mLogradouro = pLogradouro;
        }

        public String getLogradouro() {
            return mLogradouro;
        }
    }

    /**
     * Base query strings; the lookup value is appended directly after the trailing "=".
     */
    private static String CEP_CONSULTA_CEP = "http://servicos.example/webservice/cep?cep=";
    private static String CEP_CONSULTA_ENDERECO = "http://servicos.example/webservice/cependereco?chave=" ;

    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static WebServiceCEP mInstance = null;

    public static WebServiceCEP getInstance() {
        if (mInstance == null)
            mInstance = new WebServiceCEP();
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private WebServiceCEP() {
    }

    /**
     * Runs the address-key lookup on a CustomAsyncTask with the ConsultandoCep progress message
     * and reports only through pListener.
     */
    public void executeEndereco(Activity pActivity, final String pConsulta, final ServiceEnderecoListener pListener) {

        // One-element array so the anonymous callbacks can share the body. It stays "" when the
        // request fails, because doInBackground below does not rethrow.
        final String[] vBuffer = {""};
        CustomAsyncTask.execute(pActivity, R.string.ConsultandoCep, new CustomAsyncTask.CustomAsyncTaskListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void doInBackground() throws Exception {
                // these are the objects needed
                URL url = null;
                HttpURLConnection urlConnection = null;
                BufferedReader reader = null;
                try {
                    // 1. get a reference to wservice
                    url = new URL(CEP_CONSULTA_ENDERECO + URLEncoder.encode(pConsulta, "UTF-8").replace("+", "%20"));

                    // 2. create the connection to webservice
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // 2.1 WEBSErvice parameters
                    urlConnection.setRequestMethod("GET");
                    // Allows 5000 ms for each read from the stream.
                    urlConnection.setReadTimeout(5000);
                    // 3. connect to webservice
                    urlConnection.connect();
                    // 4. Open InputStream and Stream Reader
                    InputStream inStream = urlConnection.getInputStream();
                    // Lines are rejoined with "\n", so the parser receives the whole body, e.g.
                    // two lines "{" and "}" become "{\n}\n".
                    reader = new BufferedReader(new InputStreamReader(inStream));
                    StringBuffer buffer = new StringBuffer();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                        buffer.append("\n");
                    }
                    //5. Set Buffer;
                    vBuffer[0] = buffer.toString();
                } catch (Exception ex) {
                    // The exception is printed and not rethrown, so vBuffer[0] keeps its initial
                    // "" value for onSucesso to check.
                    ex.printStackTrace();
                } finally {
                    // 6. close urlconnection and stream reader
                    if (urlConnection != null) {
                        // Runs in finally whether or not the read succeeded; a failure while
                        // closing the reader is only printed.
                        urlConnection.disconnect();
                    }

                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ex2) {
                            ex2.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onPostExecute() throws Exception {

            }

            @Override
            public void onSucesso() {
                CepRetorno[] cepRetornos = null;

                try {
                    // No body was read, so the user is asked to try again and nothing is parsed.
                    if (vBuffer[0] == ""){
                        pListener.onError(ApplicationContext.get().getString(R.string.nao_possivel_endereco_tente_novamente));
                        return;
                    }

                    JSONObject jObject  = new JSONObject(vBuffer[0]);
                    // The expected shape is an object whose "result" array has, as its first
                    // element, either JSON null or an array of address objects.
                    JSONArray jArray = (JSONArray) jObject.get("result");

                    // The org.json null marker answers true to equals(null), which is how an empty
                    // search is told apart from an array of matches.
                    if (jArray.get(0).equals(null)){
                        pListener.onError(ApplicationContext.get().getString(R.string.nenhum_endereco_encontrado));
                        return;
                    }

                    // Creates one CepRetorno per address object, in the service's order; for
                    // example, three matches give a length-3 array.
                    cepRetornos = new CepRetorno[((JSONArray) jArray.get(0)).length()];

                    for (int i = 0; i < ((JSONArray) jArray.get(0)).length(); i++) {
                        CepRetorno mCep = new CepRetorno();
                        JSONObject jTmp =  (JSONObject) ((JSONArray) jArray.get(0)).get(i);

                        mCep.setCEP(jTmp.get("cep").toString());
                        mCep.setBairro(jTmp.get("bairro").toString());
                        mCep.setCidade(jTmp.get("cidade").toString());
                        mCep.setEndereco(jTmp.get("logradouro").toString() );
                        mCep.setUF(jTmp.get("uf").toString());
                        // The JSON "logradouro" field goes into Endereco, not Logradouro. The tipo
                        // value is stored through the getTipo(String) overload.
                        mCep.getTipo(jTmp.get("tipo_logradouro").toString());

                        cepRetornos[i] = mCep;
                    }
                } catch (JSONException ex) {
                    // A missing key or malformed JSON reports the parser's message and skips
                    // onGetEndereco.
                    if (pListener != null)
                        pListener.onError(ex.getMessage());
                    return;
                }

                // Reached only after every element was parsed without a JSONException.
                if (pListener != null)
                    pListener.onGetEndereco(cepRetornos);
            }

            @Override
            public void onErro(Exception ex) {
                // Wraps the task's exception with the erro_consultar_endereco message before
                // handing it to the listener.
                if (pListener != null)
                    pListener.onError( FuncoesUteis.formatErro(R.string.erro_consultar_endereco, ex) );
            }
        });
    }

    /**
     * Looks up a single CEP. pConsulta is appended to the URL as given, with none of the URL
     * encoding that executeEndereco applies.
     */
    public void executeCEP(Activity pActivity, final String pConsulta, final ServiceCEPListener pListener) {

        // Shared with the callbacks the same way as in executeEndereco.
        final String[] vBuffer = {""};
        CustomAsyncTask.execute(pActivity, R.string.ConsultandoCep, new CustomAsyncTask.CustomAsyncTaskListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void doInBackground() throws Exception {
                // these are the objects needed
                URL url = null;
                HttpURLConnection urlConnection = null;
                BufferedReader reader = null;
                try {
                    // 1. get a reference to wservice
                    url = new URL(CEP_CONSULTA_CEP+pConsulta );

                    // 2. create the connection to webservice
                    urlConnection = (HttpURLConnection) url.openConnection();

                    // 2.1 WEBSErvice parameters
                    urlConnection.setRequestMethod("GET");
                    // 3. connect to webservice
                    urlConnection.connect();
                    // 4. Open InputStream and Stream Reader
                    urlConnection.setReadTimeout(3000 );
                    // The read timeout of 3000 ms was set just before this stream is opened and
                    // read.
                    InputStream inStream = urlConnection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inStream));
                    StringBuffer buffer = new StringBuffer();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                        buffer.append("\n");
                    }
                    //5. Set Buffer;
                    vBuffer[0] = buffer.toString();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Unlike the address lookup, the exception is rethrown, so it propagates out
                    // of doInBackground to CustomAsyncTask instead of leaving an empty buffer.
                    throw ex;
                } finally {
                    // 6. close urlconnection and stream reader
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }

                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ex2) {
                            ex2.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onPostExecute() throws Exception {
            }

            @Override
            public void onSucesso() {
                // Only bairro, cidade, logradouro, uf and tipo are filled below, so getCEP on this
                // result stays "".
                CepRetorno mCep = new CepRetorno();

                try {
                    JSONObject jObject  = new JSONObject(vBuffer[0]);
                    JSONArray jArray = (JSONArray) jObject.get("result");
                    // Uses only the first address object inside the first element of "result".
                    JSONObject jTmp =  (JSONObject) ((JSONArray) jArray.get(0)).get(0);

                    mCep.setBairro(jTmp.get("bairro").toString());
                    mCep.setCidade(jTmp.get("cidade").toString());
                    mCep.setEndereco(jTmp.get("logradouro").toString() );
                    mCep.setUF(jTmp.get("uf").toString());
                    mCep.getTipo(jTmp.get("tipo_logradouro").toString());
                } catch (JSONException ex) {
                    if (pListener != null)
                        pListener.onError(ex.getMessage());
                    return;
                }

                if (pListener != null)
                    pListener.onGetEndereco(mCep);
            }

            @Override
            public void onErro(Exception ex) {
                // Passes the raw exception message, with no resource formatting as in
                // executeEndereco.
                if (pListener != null)
                    pListener.onError(ex.getMessage());
            }
        });
    }
}
