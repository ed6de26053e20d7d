package ejemplo;

import java.util.HexFormat;

import javax.crypto.spec.SecretKeySpec;

import raldario.Derivador;

/**
*
* Ejemplo de uso del derivador: recibe en hexadecimal la clave maestra, el PAN, el PMED,
* el PMUC, el proveedor, la referencia y el diversificador, e imprime las dos claves derivadas
*
*/
public class Ejemplo {
	public static void main( String[] args ) throws Exception {
		HexFormat hex= HexFormat.of();
		SecretKeySpec clave= new SecretKeySpec( hex.parseHex( args[ 0 ] ), "DESede" );
		Derivador derivador= new Derivador();
		try{
			System.out.println( "Clave de autentificaci\u00f3n: " + hex.formatHex( derivador.derivarAutentificadores(
					hex.parseHex( args[ 1 ] ), hex.parseHex( args[ 2 ] ), hex.parseHex( args[ 3 ] ),
					hex.parseHex( args[ 4 ] ), clave ).getKey() ) );
			System.out.println( "Credenciales de acceso: " + hex.formatHex( derivador.derivarCredencialesAcceso(
					hex.parseHex( args[ 5 ] )[ 0 ], hex.parseHex( args[ 6 ] )[ 0 ], clave ).getKey() ) );
		}catch (IllegalArgumentException e){
			System.err.println( e.getMessage() );
		}
	}
}
