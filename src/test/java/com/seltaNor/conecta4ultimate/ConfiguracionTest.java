/*
 * Checks that Configuracion maps each colour setting value from "1" to "9" to its own piece
 * drawable for both sides, and that values outside that range fall back to the first.
 */
package com.seltaNor.conecta4ultimate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfiguracionTest {

    @Test
    public void colourValuesPickTheirPiecesAndAnythingElseGivesTheFirst() {
        int[] piezas = {R.drawable.c100, R.drawable.c101, R.drawable.c102, R.drawable.c103,
                R.drawable.c104, R.drawable.c105, R.drawable.c106, R.drawable.c107, R.drawable.c108};
        // Value v picks index v - 1, so "1" gives c100 and "9" gives c108.
        for (int v = 1; v <= 9; v++) {
            assertEquals(piezas[v - 1], Configuracion.getXBitmap("" + v));
            assertEquals(piezas[v - 1], Configuracion.getOBitmap("" + v));
        }
        assertEquals(R.drawable.c100, Configuracion.getOBitmap("0"));
        assertEquals(R.drawable.c100, Configuracion.getXBitmap("10"));
    }
}
