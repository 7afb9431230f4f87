/*
 * Extracts a zip stream into a destination directory, creating folders as needed and stopping with
 * an IOException at any entry that resolves outside that directory. unzipWithRename sets a single
 * entry to rename for one call of unzip and then clears it. Destination paths are built by plain
 * string concatenation of _location and the entry name, so _location should end with a path
 * separator.
 */
package com.meta.movio.gestionepacchetto;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {

	private final String TAG = "AppDecompressor";
	private InputStream _zipFile;
	private String _location;
	private String toRename;
	private String tempName;

	public Decompress(InputStream zipFile, String location) {
		_zipFile = zipFile;
		_location = location;

		// Creates the destination directory itself as soon as the object is built.
		_dirChecker("");
	}

	/**
	 * Estrae lo zip in _location, salvando con un altro nome il file indicato
	 * @param toRename il nome nello zip del file da rinominare
	 * @param tempName il nome con cui salvare il file da rinominare
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void unzipWithRename(String toRename,String tempName) throws FileNotFoundException, IOException {
		this.toRename=toRename;
		this.tempName=tempName;
		unzip();
		// Clearing both names afterwards means a later plain unzip() on this object writes every
		// entry under its own name.
		this.tempName="";
		this.toRename="";
	}

	/**
	 * Estrae lo zip
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void unzip() throws FileNotFoundException, IOException {
		ZipInputStream zin = new ZipInputStream(_zipFile);
		ZipEntry ze = null;
		byte[] buffer = new byte[8192];

		while ((ze = zin.getNextEntry()) != null) {
			if (ze.isDirectory()) {
				_checkInsideLocation(ze.getName());
				_dirChecker(ze.getName());
				continue;
			} else {
				// verifica le directory e le crea se non ancora create
				_checkInsideLocation(ze.getName());
				// Example: entry "a/b/c.txt" splits into a, b and c.txt. The loop checks and
				// creates "/a" and then "/a/b" under _location, skipping the last part, which is
				// the file name.
				String[] dirs = ze.getName().split("/");
				String tmp="";
				for (int i = 0; i < dirs.length-1; i++){
					tmp+="/"+dirs[i];
					_checkInsideLocation(tmp);
					_dirChecker(tmp);
				}
			}
			FileOutputStream fout;
			
			// se il file da rinominare viene rinominato e si salva con il nome corretto
			if(ze.getName().equals(toRename)){
				fout = new FileOutputStream(_location + tempName);
			// lo salva con il suo nome
			} else {
				fout = new FileOutputStream(_location + ze.getName());
			}

			// scrive il file
			int lunghezza;
			// read returns -1 at the end of the current entry, so each file is copied in chunks of
			// at most 8 KB.
			while ((lunghezza = zin.read(buffer)) > 0) {
				fout.write(buffer, 0, lunghezza);
			}

			zin.closeEntry();
			fout.close();
		}
		zin.close();
	}
	
	// verifica che il percorso indicato resti all'interno di _location
	private void _checkInsideLocation(String name) throws IOException {
		// The base is the parent of _location plus "x": for "/data/pkg/" it is "/data/pkg".
		// Canonical paths resolve "..", so an entry such as "../x" becomes "/data/x", fails the
		// prefix test, and aborts the whole extraction.
		File base = new File(_location + "x").getCanonicalFile().getParentFile();
		String basePath = base.getPath();
		String target = new File(_location + name).getCanonicalPath();
		if (!target.equals(basePath) && !target.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
			throw new IOException("Voce dello zip fuori dalla cartella di destinazione: " + name);
		}
	}

	// verifica l'esistenza delle directory
	private void _dirChecker(String dir) {
		File f = new File(_location + dir);
		if (!f.isDirectory()) {
			if (!f.mkdirs()){}
		}
	}
}
