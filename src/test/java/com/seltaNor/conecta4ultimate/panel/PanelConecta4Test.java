/*
 * Checks PanelConecta4 on its default board, which the coordinates show is seven columns by six
 * rows with y growing downward, so row 5 is the bottom. Pieces go in through drop, which places
 * them at the column's getCuadroLibre as the game does. The tests cover where pieces land, which
 * moves are valid, taking back the newest piece, and the lines of squares through a square.
 */
package com.seltaNor.conecta4ultimate.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltaNor.conecta4ultimate.tipos.TipoFicha;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PanelConecta4Test {

    /**
     * A board of the default size; each test gets a new one.
     */
    private final PanelConecta4 panel = new PanelConecta4();

    private void drop(int column, TipoFicha ficha) {
        panel.SetCuadro(new Cuadro(column, panel.getCuadroLibre(column), ficha));
    }

    /**
     * Formats squares as x,y pairs in list order, so a wrong order fails the comparison too.
     */
    private static String coords(List<Cuadro> cuadros) {
        List<String> out = new ArrayList<>();
        for (Cuadro c : cuadros) out.add(c.x + "," + c.y);
        return String.join(" ", out);
    }

    @Test
    public void piecesLandInTheLowestFreeRowAndAFullColumnIsRefused() {
        // An empty column's free square is the bottom row, 5.
        assertEquals(5, panel.getCuadroLibre(2));
        drop(2, TipoFicha.CRUZ);
        drop(2, TipoFicha.CIRCULO);
        assertEquals(3, panel.getCuadroLibre(2));
        assertEquals(2, panel.getAltura(2));
        // Only the lowest free square of a column can be played.
        assertTrue(panel.esTiradavalida(new Cuadro(2, 3, TipoFicha.CRUZ)));
        assertFalse(panel.esTiradavalida(new Cuadro(2, 2, TipoFicha.CRUZ)));
        assertFalse(panel.esTiradavalida(new Cuadro(2, 4, TipoFicha.CRUZ)));
        // Four more fill the column's six squares, after which getCuadroLibre returns -1.
        for (int i = 0; i < 4; i++) drop(2, TipoFicha.CRUZ);
        assertTrue(panel.columnaLlena(2));
        assertEquals(-1, panel.getCuadroLibre(2));
        assertFalse(panel.esTiradavalida(new Cuadro(2, -1, TipoFicha.CRUZ)));
    }

    @Test
    public void removeLastTakesBackTheNewestPieceUntilTheBoardIsEmpty() {
        drop(4, TipoFicha.CRUZ);
        drop(4, TipoFicha.CIRCULO);
        // removeLast empties the newest square, (4, 4), and leaves the older piece below it.
        assertTrue(panel.removeLast());
        assertEquals(TipoFicha.VACIA, panel.getCuadro(4, 4).valor);
        assertEquals(TipoFicha.CRUZ, panel.getCuadro(4, 5).valor);
        assertEquals(1, panel.getOcupados());
        assertEquals(1, panel.getAltura(4));
        assertEquals(4, panel.getCuadroLibre(4));
        assertTrue(panel.removeLast());
        // On an empty board it returns false.
        assertFalse(panel.removeLast());
        assertEquals(0, panel.getOcupados());
    }

    @Test
    public void vectorsThroughASquare() {
        Cuadro c = panel.getCuadro(4, 2);
        assertEquals("0,2 1,2 2,2 3,2 4,2 5,2 6,2", coords(panel.getHorizontal(c)));
        assertEquals("4,0 4,1 4,2 4,3 4,4 4,5", coords(panel.getVertical(c)));
        // getDiagonalID runs down-right through (4, 2) starting at (2, 0); getDiagonalDI runs
        // down-left starting at (6, 0).
        assertEquals("2,0 3,1 4,2 5,3 6,4", coords(panel.getDiagonalID(c)));
        assertEquals("6,0 5,1 4,2 3,3 2,4 1,5", coords(panel.getDiagonalDI(c)));
        // A corner square whose diagonal leaves the board at once gives a list of one.
        assertEquals("0,5", coords(panel.getDiagonalID(panel.getCuadro(0, 5))));
        // getDiagonales gives the same two diagonals, for every square of the board.
        for (int i = 0; i < Panel.ALTO * Panel.ANCHO; i++) {
            // List 0 of getDiagonales is the ID diagonal and list 1 the DI one.
            VectorList<Cuadro> diagonales = panel.getDiagonales(panel.getCuadro(i));
            String id = coords(diagonales.getList(0)), di = coords(diagonales.getList(1));
            assertEquals(coords(panel.getDiagonalID(panel.getCuadro(i))), id);
            assertEquals(coords(panel.getDiagonalDI(panel.getCuadro(i))), di);
        }
    }
}
