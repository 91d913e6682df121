/*
 * Builds and sends one SMTP message per sendMail call, using the e-mail settings in the Email
 * object given to the constructor. sendMail first checks that a server is set. It then opens a
 * JavaMail Session from getPropriedades and getAutenticador and assembles a mixed multipart: the
 * HTML body first, then an optional inline JPEG, then an optional file attachment. Transport.send
 * delivers it. The settings are read again on every call, so changes to them apply to the next
 * message.
 */
package br.com.renlavio.ponto.Funcoes;

import android.util.Base64;

import br.com.renlavio.ponto.Cadastro.Email;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Part;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Envia e-mails por SMTP com a configuração da linha de e-mail do REP: provedor (servidor SMTP), porta,
 * usuário e senha quando com_autenticacao, e a segurança do tipo_autenticacao (NENHUMA: conexão aberta;
 * PADRAO: STARTTLS quando o servidor oferece; SSL: conexão SMTPS; TLS: STARTTLS obrigatório).
 */
public class EmailEnvio {
    /**
     * Kept as a string because it goes into a Properties table; 30000 ms gives 30 seconds each for
     * connecting, reading and writing.
     */
    private static final String TIMEOUT_MS = "30000";

    private final Email mConfig;

    public EmailEnvio(Email pConfig) {
        mConfig = pConfig;
    }

    /**
     * @param pAssunto      assunto
     * @param pHtml         corpo em HTML
     * @param pRemetente    endereço do remetente
     * @param pDestinatario endereço(s) do destinatário, separados por vírgula
     * @param pImagemBase64 imagem JPEG em Base64 enviada junto ao corpo (inline); vazio ou null para nenhuma
     * @param pAnexo        caminho do arquivo anexado; vazio ou null para nenhum
     */
    public void sendMail(String pAssunto, String pHtml, String pRemetente, String pDestinatario,
                         String pImagemBase64, String pAnexo) throws Exception {
        // A null config or a blank provider stops the send before any Session exists; port,
        // authentication and security have defaults, but the server does not.
        if (mConfig == null || mConfig.getProvedor() == null || mConfig.getProvedor().trim().isEmpty()) {
            throw new Exception("Configuração de e-mail não informada!");
        }

        // getAutenticador returns null when authentication is off, and the Session then connects
        // without credentials.
        Session session = Session.getInstance(getPropriedades(), getAutenticador());

        MimeMessage mensagem = new MimeMessage(session);
        if (mConfig.getNome() != null && !mConfig.getNome().trim().isEmpty()) {
            // With a display name the From header reads as the name plus the sender address,
            // encoded in UTF-8 so accented names survive.
            mensagem.setFrom(new InternetAddress(pRemetente, mConfig.getNome(), "UTF-8"));
        } else {
            mensagem.setFrom(new InternetAddress(pRemetente));
        }
        mensagem.setRecipients(Message.RecipientType.TO, InternetAddress.parse(pDestinatario));
        mensagem.setSubject(pAssunto, "UTF-8");
        mensagem.setSentDate(new Date());

        MimeMultipart conteudo = new MimeMultipart("mixed");

        MimeBodyPart corpo = new MimeBodyPart();
        corpo.setContent(pHtml, "text/html; charset=utf-8");
        conteudo.addBodyPart(corpo);

        if (pImagemBase64 != null && !pImagemBase64.trim().isEmpty()) {
            MimeBodyPart imagem = new MimeBodyPart();
            imagem.setDataHandler(new DataHandler(new ByteArrayDataSource(Base64.decode(pImagemBase64, Base64.DEFAULT), "image/jpeg")));
            // The angle-bracketed Content-ID lets the HTML body show this part with
            // src="cid:imagem".
            imagem.setContentID("<imagem>");
            imagem.setDisposition(Part.INLINE);
            imagem.setFileName("imagem.jpg");
            conteudo.addBodyPart(imagem);
        }

        if (pAnexo != null && !pAnexo.trim().isEmpty()) {
            File arquivo = new File(pAnexo);
            MimeBodyPart anexo = new MimeBodyPart();
            // The file is read only when the message is written out during Transport.send, so a
            // bad path fails there; the attachment keeps the file's own name.
            anexo.setDataHandler(new DataHandler(new FileDataSource(arquivo)));
            anexo.setFileName(arquivo.getName());
            anexo.setDisposition(Part.ATTACHMENT);
            conteudo.addBodyPart(anexo);
        }

        mensagem.setContent(conteudo);
        Transport.send(mensagem);
    }

    private Properties getPropriedades() {
        Properties propriedades = new Properties();
        String host = mConfig.getProvedor().trim();
        // A null port falls back to 25, the plain SMTP port; getPorta() = 587 gives "587".
        String porta = String.valueOf(mConfig.getPorta() != null ? mConfig.getPorta() : 25);

        propriedades.put("mail.transport.protocol", "smtp");
        propriedades.put("mail.smtp.host", host);
        propriedades.put("mail.smtp.port", porta);
        // Comes from isComAutenticacao, the same check as getAutenticador, so the server is asked
        // for auth exactly when credentials are supplied.
        propriedades.put("mail.smtp.auth", String.valueOf(isComAutenticacao()));
        propriedades.put("mail.smtp.connectiontimeout", TIMEOUT_MS);
        propriedades.put("mail.smtp.timeout", TIMEOUT_MS);
        propriedades.put("mail.smtp.writetimeout", TIMEOUT_MS);

        // A null type counts as NENHUMA, which adds no TLS properties.
        Email.EmailAutenticacao tipo = mConfig.getTipoAutenticacao() != null ? mConfig.getTipoAutenticacao() : Email.EmailAutenticacao.NENHUMA;
        switch (tipo) {
            case PADRAO:
                propriedades.put("mail.smtp.starttls.enable", "true");
                break;
            case SSL:
                propriedades.put("mail.smtp.ssl.enable", "true");
                propriedades.put("mail.smtp.ssl.checkserveridentity", "true");
                break;
            case TLS:
                propriedades.put("mail.smtp.starttls.enable", "true");
                // With starttls.required the send fails if the server does not offer STARTTLS,
                // whereas PADRAO then goes on unencrypted.
                propriedades.put("mail.smtp.starttls.required", "true");
                propriedades.put("mail.smtp.ssl.checkserveridentity", "true");
                break;
            case NENHUMA:
            default:
                break;
        }
        return propriedades;
    }

    private boolean isComAutenticacao() {
        return mConfig.getComAutenticacao() != null && mConfig.getComAutenticacao();
    }

    private Authenticator getAutenticador() {
        if (!isComAutenticacao()) return null;

        // Read when the Session is created and captured as finals by the anonymous Authenticator.
        final String usuario = mConfig.getUsuario();
        final String senha = mConfig.getSenha();
        return new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(usuario, senha);
            }
        };
    }
}
