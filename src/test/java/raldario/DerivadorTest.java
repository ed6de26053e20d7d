package raldario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
*
* Pruebas del derivador: cada clave esperada se calcula aparte con 3DES sobre la clave K1 K2 K1
*
*/
public class DerivadorTest {
	private static final byte[] CLAVE= { 0x01, 0x23, 0x45, 0x67, 0x12, 0x34, 0x56, 0x78,
			0x70, 0x61, 0x52, 0x43, 0x34, 0x25, 0x16, 0x07 };
	private static final byte[] CLAVE_EXPANDIDA= { 0x01, 0x23, 0x45, 0x67, 0x12, 0x34, 0x56, 0x78,
			0x70, 0x61, 0x52, 0x43, 0x34, 0x25, 0x16, 0x07, 0x01, 0x23, 0x45, 0x67, 0x12, 0x34, 0x56, 0x78 };
	private final SecretKey clave= new SecretKeySpec( CLAVE, "DESede" );
	private final Derivador derivador= new Derivador();

	/**
	 * 
	 * Cifra un bloque con 3DES sin relleno usando la clave expandida escrita a mano
	 * @param bloque son los 8 bytes a cifrar
	 * @return bloque cifrado
	 * @throws Exception si no se pudo cifrar
	 */
	private static byte[] cifrar( byte[] bloque ) throws Exception {
		Cipher cifrador= Cipher.getInstance( "DESede/ECB/NoPadding" );
		cifrador.init( Cipher.ENCRYPT_MODE, new SecretKeySpec( CLAVE_EXPANDIDA, "DESede" ) );
		return cifrador.doFinal( bloque );
	}

	@Test
	public void derivaLaClaveDeAutentificacion() throws Exception {
		byte[] pan= { 0x12, 0x34, 0x56, 0x78, (byte) 0x90, 0x12, 0x34, 0x56, 0x78, (byte) 0x90 };
		byte[] proveedor= { 0x0A, 0x0B, 0x0C };
		byte[] bloque= { (byte) 0x82, 0x26, 0x62, 0x2E, 0x0A, 0x0B, 0x0C, 0x00 };
		assertArrayEquals( cifrar( bloque ),
				derivador.derivarAutentificadores( pan, new byte[ 2 ], new byte[ 2 ], proveedor, clave ).getKey() );
	}

	@Test
	public void derivaLasCredencialesDeAcceso() throws Exception {
		byte[] bloque= { 0x05, 0x7F, 0x05, 0x7F, 0x05, 0x7F, 0x05, 0x7F };
		assertArrayEquals( cifrar( bloque ), derivador.derivarCredencialesAcceso( (byte) 0x05, (byte) 0x7F, clave ).getKey() );
	}

	@Test
	public void rechazaLongitudesIncorrectas() throws Exception {
		byte[][][] casos= {
				{ new byte[ 9 ], new byte[ 2 ], new byte[ 2 ], new byte[ 3 ] },
				{ new byte[ 10 ], new byte[ 1 ], new byte[ 2 ], new byte[ 3 ] },
				{ new byte[ 10 ], new byte[ 2 ], new byte[ 3 ], new byte[ 3 ] },
				{ new byte[ 10 ], new byte[ 2 ], new byte[ 2 ], new byte[ 4 ] } };
		for( byte[][] caso : casos ){
			try{
				derivador.derivarAutentificadores( caso[ 0 ], caso[ 1 ], caso[ 2 ], caso[ 3 ], clave );
				fail( "Se esperaba IllegalArgumentException" );
			}catch (IllegalArgumentException e){
			}
		}
	}
}
