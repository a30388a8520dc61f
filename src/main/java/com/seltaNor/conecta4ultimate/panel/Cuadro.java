package com.seltaNor.conecta4ultimate.panel;

import com.seltaNor.conecta4ultimate.tipos.TipoFicha;

/**
 * One board cell: x is the column, y the row, valor the piece. The fields are public and mutable.
 */
public class Cuadro {
        public int x;
        public int y;
        public TipoFicha valor;

        public Cuadro() {
	}
	 /**
	 * Permite crear un cuadro con los valores x,y,valor
	 * <p>
	 * @param x int coordenada x
	 * @param y int coordenada y
	 * @param valor {@link TipoFicha } estado del cuadro 
	 * */
        public Cuadro(int x, int y, TipoFicha valor) {
            this.x= x;
            this.y=y;
            this.valor=valor;
	}

        /**
         * Permite hacer una copia del cuadro proporcionado
         * @param c {@link com.seltaNor.conecta4ultimate.panel.Cuadro Cuadro} Cuadro que hay que copiar
         */
        public Cuadro(Cuadro c) {
            // Field-by-field copy, so changing the copy leaves c untouched. A null c throws
            // NullPointerException.
            x=c.x;
            y=c.y;
            valor=c.valor;
	}
	 /**<p>impresion a consola en formato y,x,v |<i>y=num. fila</i> |<i>x=num. columna</i> |<i>v=tipo de valor</i>
	 
	 */
        public void print() {
            // Prints without a newline, so callers control the layout.
            System.out.print("y:"+y);
            System.out.print(",");
            System.out.print("x:"+x);
            System.out.print(",");
            shortPrint();
	}
	/**
         * Compara dos cuadros
         * @return False si el cuadro a comparar no es del tipo Cuadro o si los valores no coinciden
         */
	@Override
        public boolean equals(Object o) {
            Cuadro tmp;
            boolean equals = false;
            if (o instanceof Cuadro) {
                tmp = (Cuadro) o;
                // Equal only when the coordinates and the piece all match.
                if (tmp.x == x && tmp.y == y && tmp.valor == valor)
                    equals = true;
            }
            return equals;
	}
	/**
         * 
         * Imprime el estado del cuadro
         */
	public void shortPrint() {
            String out="";
            // A null valor throws NullPointerException. ANY, or any value not listed, prints an
            // empty string.
            switch (valor) {
            case VACIA :
                out=".";
	         break;
            case CIRCULO:
		out="0";      
                break;
            case CRUZ:
                out="X";
	         break;
            }
            System.out.print(out);
	}
}
