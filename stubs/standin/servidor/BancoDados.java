// Stand-in for the app's REST server (the vendor's DataSnap server, which can't be had here): its embedded database.
package standin.servidor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicInteger;

/** A fresh in-memory H2 database per server, created from schema.sql and seeded from dados.sql (beside this class). */
class BancoDados {
    private static final AtomicInteger CONTADOR = new AtomicInteger();
    static {
        // registers the driver of this class loader too (a second Robolectric sandbox has its own copy of H2)
        org.h2.Driver.load();
    }

    private final String url;
    private final Connection mantida;

    BancoDados() throws SQLException {
        url = "jdbc:h2:mem:standin" + CONTADOR.incrementAndGet() + ";DB_CLOSE_DELAY=-1";
        mantida = DriverManager.getConnection(url);
        try (Statement st = mantida.createStatement()) {
            st.execute("RUNSCRIPT FROM 'classpath:/standin/servidor/schema.sql' CHARSET 'UTF-8'");
            st.execute("RUNSCRIPT FROM 'classpath:/standin/servidor/dados.sql' CHARSET 'UTF-8'");
        }
    }

    Connection conectar() throws SQLException {
        return DriverManager.getConnection(url);
    }

    void fechar() {
        try (Statement st = mantida.createStatement()) {
            st.execute("SHUTDOWN");
        } catch (SQLException e) {
            // already closed
        }
    }
}
