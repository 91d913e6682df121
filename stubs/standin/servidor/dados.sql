-- Stand-in for the app's REST server: seed data (made-up companies and people).
-- Enum numbers as the app reads them: CADASTRO.STATUS 1 = ATIVO; REPN.STATUS / REPN_HORARIO.STATUS 0 = ATIVO;
-- CADASTRO_ENDERECO.TIPO_ENDERECO 0 = FATURA, 4 = PRESTACAO_SERVICO; UTILIZA_PONTO_MOBILE 0 = NAO, 1 = PONTO_MOBILE_APP_PESSOAL,
-- 2 = SOMENTE_PONTO_MOBILE; REPN.REP_TIPO 1 = MOBILE; EMAIL.TIPO_AUTENTICACAO 3 = TLS; flags 0/1 = NAO/SIM.

-- companies
INSERT INTO CADASTRO (ID, RAZAO_SOCIAL, FANTASIA, CNPJ_CPF, INSCRICAO_RG, E_MAIL, STATUS, FISICA_JURIDICA, CHK_EMPRESA, DATA_CADASTRO) VALUES
    (1, 'Alfa Comercio de Ferragens Ltda', 'Ferragens Alfa', '11.222.333/0001-81', '110042490114', 'rh@ferragens-alfa.example', 1, 'J', 'S', TIMESTAMP '2023-01-10 08:00:00'),
    (2, 'Beta Servicos de Limpeza Ltda', 'Limpeza Beta', '11.444.777/0001-61', '110098765432', 'dp@limpeza-beta.example', 1, 'J', 'S', TIMESTAMP '2023-03-05 09:30:00');

-- addresses: billing (0) and service (4)
INSERT INTO CADASTRO_ENDERECO (ID, FK_CADASTRO, DESCRICAO, TIPO_ENDERECO, CEP, TIPO, LOGRADOURO, NUMERO, COMPLEMENTO, BAIRRO, CIDADE, UF) VALUES
    (1, 1, 'Matriz', 0, '01310100', 'Avenida', 'Paulista', 1000, 'Sala 12', 'Bela Vista', 'Sao Paulo', 'SP'),
    (2, 1, 'Loja Centro', 4, '01012000', 'Rua', 'Direita', 250, NULL, 'Centro', 'Sao Paulo', 'SP'),
    (3, 2, 'Sede', 0, '80010000', 'Rua', 'XV de Novembro', 500, NULL, 'Centro', 'Curitiba', 'PR'),
    (4, 2, 'Cliente Hospital Norte', 4, '82000000', 'Avenida', 'Parana', 1500, 'Bloco B', 'Boa Vista', 'Curitiba', 'PR');

-- e-mail configuration used by the REPs
INSERT INTO EMAIL (ID, NOME, EMAIL, PROVEDOR, SENHA, PRIORIDADE, FORMATO, ASSUNTO, REPOSITORIO, COM_AUTENTICACAO, TIPO_AUTENTICACAO, USUARIO, PORTA, COPIA_EMPRESA, FK_SYS_USUARIO, ASSINATURA) VALUES
    (1, 'Ponto Alfa', 'ponto@ferragens-alfa.example', 'smtp.ferragens-alfa.example', 'senha-smtp', 2, 2, 'Registro de ponto', NULL, 'S', 3, 'ponto@ferragens-alfa.example', 587, 'N', NULL, 'Departamento Pessoal');

-- work schedules
INSERT INTO REPN_HORARIO (ID, DESCRICAO, STATUS, FK_EMPRESA) VALUES
    (1, 'Comercial 08:00-17:48', 0, 1),
    (2, 'Turno 12x36 noturno', 0, 2),
    (3, 'Horario antigo', 1, 1);

-- device REPs: the app picks its row by SERIAL = its ANDROID_ID (tests set SERIAL of row 1 or 2)
INSERT INTO REPN (ID, MODO, DESCRICAO, TIPOCOM, NFABRICACAO, FK_EMPRESA, NSR, STATUS, REP_TIPO, SERIAL, MOBILE_CAPTURA_GPS, MOBILE_BATIDA_SENHA,
                  MOBILE_CAPTURA_SELF, MOBILE_IMPRIME, MOBILE_EMAIL_CONFIRMACAO, FK_EMAIL_CONFIG, UTILIZA_PONTO_OFFLINE, SENHA_ADMIN,
                  UTILIZA_BATIDA_CARTAO, FK_END_PRESTACAO_SERVICO, FUSO_HORARIO, HORARIO_VERAO, MOBILE_EFEITO_SONORO, MOBILE_TEMPO_CONTADOR, MOBILE_MODO_VERIFICA) VALUES
    (1, 1, 'Celular loja centro', 0, '00001000010000001', 1, 0, 0, 1, 'serial-teste-1', 0, 1, 0, 0, 0, 1, 0, '1234', 0, 2, 0, 0, 1, 2, 1),
    (2, 1, 'Tablet hospital', 0, '00001000010000002', 2, 0, 0, 1, 'serial-teste-2', 0, 1, 0, 0, 0, 1, 0, '4321', 1, 4, 0, 0, 1, 2, 1);

-- employees: CADASTRO row + CADASTRO_FUNCIONARIO row (4-digit punch code, card code, PIS, schedule)
INSERT INTO CADASTRO (ID, RAZAO_SOCIAL, FANTASIA, CNPJ_CPF, INSCRICAO_RG, E_MAIL, STATUS, FK_EMPRESA, FISICA_JURIDICA, CHK_FUNCIONARIO, CHK_SINCRONIZAR_REP, DATA_CADASTRO) VALUES
    (10, 'Ana Paula Souza', 'Ana', '123.456.789-09', '123456789', 'ana.souza@mail.example', 1, 1, 'F', 'S', 'S', TIMESTAMP '2023-02-01 10:00:00'),
    (11, 'Bruno Lima', 'Bruno', '987.654.321-00', '987654321', 'bruno.lima@mail.example', 1, 1, 'F', 'S', 'S', TIMESTAMP '2023-02-15 10:00:00'),
    (12, 'Carla Mendes', 'Carla', '456.123.789-55', '456123789', NULL, 1, 1, 'F', 'S', 'S', TIMESTAMP '2023-04-01 10:00:00'),
    (20, 'Diego Rocha', 'Diego', '321.654.987-91', '321654987', 'diego.rocha@mail.example', 1, 2, 'F', 'S', 'S', TIMESTAMP '2023-05-20 10:00:00');

INSERT INTO CADASTRO_FUNCIONARIO (FK_CADASTRO, UTILIZA_PONTO_MOBILE, MOBILE_CODIGO_BATIDA, DATA_ADMISSAO, CODIGO_CARTAO, PIS, FK_REPN_HORARIO) VALUES
    (10, 1, '1234', DATE '2023-02-01', 'CARTAO-0010', '12034567899', 1),
    (11, 2, '2345', DATE '2023-02-15', 'CARTAO-0011', '13045678911', 1),
    (12, 0, '3456', DATE '2023-04-01', NULL, '14056789122', 1),
    (20, 1, '4567', DATE '2023-05-20', 'CARTAO-0020', '15067891231', 2);

-- punches already on the server (employee 10 on REP 1)
INSERT INTO REPN_BATIDA (ID, FK_FUNCIONARIO, FK_REP, DATA, HORA, STATUS, NSR, TIPO, NSR_MOBILE, MODO, MODO_MOBILE, FUSO_MARCACAO, IDENTIFICACAO_COLETOR, FK_EMPRESA, END_PRESTACAO_SERVICO) VALUES
    (1, 10, 1, DATE '2024-03-04', TIME '08:01:00', 0, 1, 0, 'seed-0001-5', 1, 0, -3, 'serial-teste-1', 1, 'Rua Direita, 250 - Centro - Sao Paulo/SP'),
    (2, 10, 1, DATE '2024-03-04', TIME '17:50:00', 0, 2, 0, 'seed-0002-6', 1, 0, -3, 'serial-teste-1', 1, 'Rua Direita, 250 - Centro - Sao Paulo/SP');
