package raldario;

import java.lang.reflect.Array;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
*
* Clase encargada de derivar la clave de autentificaci&oacute;n
*
*/


public class Derivador {
	private Cipher miCifrador;
	
	/**
	 * 
	 * Crea un nuevo derivador
	 *
	 */
	public Derivador (){
		try{
			miCifrador= Cipher.getInstance( "DESede");
		}catch (Exception e){
			System.err.println( "No parece estar disponible el algoritmo 3DES");
			System.err.println( e );
		}
	}
	
	/**
	 * 
	 * Deriva la clave de autentificaci&oacute;n
	 * @param pan es el n&uacute;mero de cuenta
	 * @param pmed es la fecha de caducidad del medio de pago
	 * @param pmuc es el medio de pago
	 * @param proveedor es un identificador de proveedor
	 * @param clave es una clave maestra
	 * @return clave de autentificaci&oacute;n
	 * @throws IllegalArgumentException si alg&uacute;n elemento no es correcto
	 * @throws Exception si no se pudo derivar la clave 
	 */
	public DESKeySpec derivarAutentificadores( byte [] pan, byte [] pmed, byte [] pmuc, 
			byte [] proveedor, SecretKey clave)throws IllegalArgumentException, Exception {
		clave= expandirClave( clave );
		
		miCifrador.init( Cipher.ENCRYPT_MODE, clave );
			
		if (Array.getLength( pan )!= 10){
			throw new IllegalArgumentException( "La longitud del n\u00famero de cuenta (PAN)" +	
										" debe ser de 10 bytes" );
		}
		if (Array.getLength( pmed )!= 2){
			throw new IllegalArgumentException(	"La longitud de la fecha de caducidad del medio de pago (PMED)" +
										" debe ser de 2 bytes" );
		} 
		
		if (Array.getLength( pmuc )!= 2){
			throw new IllegalArgumentException(	"La longitud del medio de pago (PMUC)" +
										" debe ser de 2 bytes" );
			
		} 				

		if (Array.getLength( proveedor )!= 3){
			throw new IllegalArgumentException(	"La longitud del identificador del proveedor" +
										" debe ser de 3 bytes" );
			
		} 				
			
		byte[] panCompacto= new byte[4];
		for(int i=0; i < 4; i++){
			panCompacto[ i ]= xor( pan[ i ], pan[ i + 4 ]);
		}
		
		byte[] val= new byte[ 8 ];
		
		int indice = 0;
		for( int i = 0; i < Array.getLength( panCompacto ); i++ )
			val[indice++ ]= panCompacto[i];
		for( int i = 0; i < Array.getLength( proveedor ); i++ )
			val[indice++] = proveedor[i];
			
		val[indice] = 0;			
		
		try{
			DESKeySpec claveGenerada = new DESKeySpec( miCifrador.doFinal( val ) );
			return claveGenerada;
		}catch (Exception e) {
			throw new Exception("No se pudo derivar la clave\n" + e);
		}
	}
	
	/**
	 * 
	 * Deriva las credenciales de acceso
	 * @param ref es una referencia de la clave maestra
	 * @param div es un diversificador
	 * @param clave es una clave maestra
	 * @return clave derivada
	 * @throws Exception si no se pudo derivar la clave 
	 */
	public DESKeySpec derivarCredencialesAcceso( byte ref, byte div, SecretKey clave )throws Exception{
		byte[] val= { ref, div, ref, div, ref, div, ref, div};
		clave= expandirClave( clave );
		
		miCifrador.init( Cipher.ENCRYPT_MODE, clave );
		
		try{
			DESKeySpec claveGenerada = new DESKeySpec( miCifrador.doFinal( val ) );
			return claveGenerada;
		}catch (Exception e) {
			throw new Exception("No se pudo derivar la clave\n" + e);
		}
	}
	/**
	 * 
	 * Calcula el o exclusivo de dos bytes
	 * @param b1 es el primer byte
	 * @param b2 es el segundo byte
	 * @return b1 xor b2
	 */
	private byte xor( byte b1, byte b2 ) {
		return ( byte ) ( b1 ^ b2 );
	}
	
	/**
	 * 
	 * Transforma un clave DES en una clave 3DES
	 * @param clave es una clave maestra
	 * @return clave 3DES
	 */
		
	private SecretKey expandirClave(SecretKey clave) {
		byte[] claveBytes= new byte [24];
		for(int i=0; i < Array.getLength( clave.getEncoded() ); i++){
			claveBytes[ i ] = clave.getEncoded() [i];
			}
		for(int i=0; i < 8; i++) {
			claveBytes[ i + 16 ] = clave.getEncoded()[ i ];
		}
		return new SecretKeySpec( claveBytes, "DESede" );
		}
}
