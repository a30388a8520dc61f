package com.seltaNor.conecta4ultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seltaNor.conecta4ultimate.panel.Cuadro;
import com.seltaNor.conecta4ultimate.panel.PanelConecta4;
import com.seltaNor.conecta4ultimate.tipos.TipoDificultad;
import com.seltaNor.conecta4ultimate.tipos.TipoFicha;
import com.seltaNor.conecta4ultimate.tipos.TipoJugador;

import org.junit.Test;

public class Conecta4_EngineTest {

    /** A board that fills with no four in a row, as column drops by turns. */
    public static final String TABLAS = "000000111111222222433333344444555555666666";

    private PanelConecta4 panel;
    private Conecta4_Engine engine;
    private int ancho = 7;

    private void nueva(TipoDificultad nivel) {
        panel = new PanelConecta4(6, ancho);
        engine = new Conecta4_Engine(panel, 4, nivel);
        engine.setJugadores(new Jugador("A", TipoJugador.HUMANO, TipoFicha.CRUZ),
                new Jugador("CPU", TipoJugador.CPU, TipoFicha.CIRCULO));
    }

    /** Drops one piece in each column given, X for 'x', O for 'o'. */
    private void tira(String columnas, TipoFicha ficha) {
        for (char c : columnas.toCharArray()) {
            int x = c - '0';
            panel.SetCuadro(new Cuadro(x, panel.getCuadroLibre(x), ficha));
        }
    }

    /** Checks the board as the game does once a piece of the given turn has landed. */
    private Conecta4_Engine.Ganador comprueba(int turno) {
        Jugador.turno = turno;
        return engine.ActualizaEstado();
    }

    @Test
    public void fourInARowIsFoundInEachDirection() {
        // The X columns in order and the O columns dropped first, so X lands where the line is.
        String[][] lineas = {{"0123", "56"}, {"0000", "11"}, {"0123", "122333"}, {"3210", "211000"}};
        for (String[] linea : lineas) {
            nueva(TipoDificultad.MEDIO);
            tira(linea[1], TipoFicha.CIRCULO);
            tira(linea[0].substring(0, 3), TipoFicha.CRUZ);
            assertNull(comprueba(1));
            tira(linea[0].substring(3), TipoFicha.CRUZ);
            Conecta4_Engine.Ganador g = comprueba(1);
            assertEquals(TipoFicha.CRUZ, g.FichaGanadora);
            assertEquals(4, g.lcontiguas.size());
        }
    }

    @Test
    public void aFullBoardWithNoFourIsADraw() {
        nueva(TipoDificultad.MEDIO);
        for (int i = 0; i < TABLAS.length(); i++)
            tira(TABLAS.substring(i, i + 1), i % 2 == 0 ? TipoFicha.CRUZ : TipoFicha.CIRCULO);
        Conecta4_Engine.Ganador g = comprueba(2);
        assertEquals(TipoFicha.ANY, g.FichaGanadora);
        assertNull(g.lcontiguas);
    }

    /** The computer's answer at MEDIO, after the X and O drops given, X having moved last. */
    private Cuadro respuesta(String cruces, String circulos) {
        nueva(TipoDificultad.MEDIO);
        tira(cruces, TipoFicha.CRUZ);
        tira(circulos, TipoFicha.CIRCULO);
        comprueba(1);
        Jugador.turno = 2;
        return engine.obtenerMovimiento();
    }

    @Test
    public void theComputerCompletesItsOwnFourBeforeBlocking() {
        Cuadro m = respuesta("013", "555");
        assertEquals("5,2", m.x + "," + m.y);
        // On a wider board, the four that a rival piece earlier in the row leaves open.
        ancho = 9;
        m = respuesta("3888", "012456");
        assertEquals("7,5", m.x + "," + m.y);
    }

    @Test
    public void atMedioTheComputerBlocksAnOpenThree() {
        Cuadro m = respuesta("123", "16");
        assertEquals(5, m.y);
        assertTrue(m.x == 0 || m.x == 4);
    }
}
