/*
 * Describes a theme object built from polygons and images: the polygon pieces, the full outline as
 * a flat list of x,y floats, images with positions, names, angles and flips, plus folders,
 * animation types, lights and a frame number. The constructors and calculate methods derive an
 * anchor (minX, minY: the leftmost vertex, the lowest one on ties), initY (the lowest Y of all)
 * and a bounding width and height. The seven-argument constructor shifts the polygons so they are
 * relative to that anchor, and translate then moves only the anchor.
 */
package com.sylafen.squaregoat.json;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.util.GoatLight;

import java.util.Random;

public class JsonImagesPoligon {

	private Array<Vector2> relativePosition;
	private Array<String> nombreImages;
	private Array<Float> angles;
	private Array<Boolean> flips;
	private Array<Polygon> splitPoligons;
	private Array<Float> vertex;
	private String nombreObjeto;
	private float minX;
	private float minY;
	private float initY;
	private float width;
	private float height;
	private float imageWidth;
	private float imageHeight;
	private Array<String> folders;
	private Array<Integer> tipoAnimArray;
	private Array<GoatLight> lights;
	private int numFrame;

	public JsonImagesPoligon() {

	}

	/**
	 * Shares every list with the source, so edits through one are seen by the other. Width and
	 * height are recomputed from the shared polygons instead of copied, and stay 0 when there are
	 * none.
	 */
	public JsonImagesPoligon(JsonImagesPoligon poligon) {
		relativePosition = poligon.relativePosition;
		nombreImages = poligon.nombreImages;
		nombreObjeto = poligon.nombreObjeto;
		splitPoligons = poligon.splitPoligons;
		vertex = poligon.vertex;
		angles = poligon.angles;
		flips = poligon.flips;
		lights = poligon.lights;
		numFrame = poligon.numFrame;

		minX = poligon.minX;
		minY = poligon.minY;
		imageHeight = poligon.imageHeight;
		imageWidth = poligon.imageWidth;
		initY = poligon.initY;
		tipoAnimArray = poligon.tipoAnimArray;
		folders = poligon.folders;
		calculateDimensions();
	}

	/**
	 * Each calculateInitPositions call resets the minima, so the stored anchor comes from the last
	 * polygon in the list. Angles and flips stay null, so only the two-argument addImage applies.
	 */
	public JsonImagesPoligon(Array<Vector2> relativePosition, Array<String> nombreImages, Array<Polygon> poligonos,
			Array<Float> vertex) {
		this.relativePosition = relativePosition;
		this.nombreImages = nombreImages;
		splitPoligons = poligonos;
		this.vertex = vertex;
		minX = 1000f;
		for (int i = 0; i < poligonos.size; i++) {
			calculateInitPositions(poligonos.get(i).getVertices());
		}

	}

	public JsonImagesPoligon(Array<Polygon> poligonos, Array<Float> vertex, Array<Integer> tipoAnimArray,
			String nombre, int numFrame, Array<String> folders, Array<GoatLight> lights) {
		nombreObjeto = nombre;
		this.relativePosition = new Array<Vector2>();
		this.nombreImages = new Array<String>();
		angles = new Array<Float>();
		flips = new Array<Boolean>();
		this.splitPoligons = poligonos;
		minX = 1000f;
		this.vertex = vertex;
		this.folders = folders;
		this.tipoAnimArray = tipoAnimArray;
		this.lights = lights;
		this.numFrame = numFrame;

		// Unboxes the outline because calculateInitPositions takes x,y pairs as a primitive array.
		float vert[] = new float[vertex.size];
		for (int i = 0; i < vertex.size; i++) {
			vert[i] = vertex.get(i).floatValue();
		}
		calculateInitPositions(vert);
		// Width and height only measure extents, so computing them before the shift below gives
		// the same result as after it.
		calculateDimensions();
		if (splitPoligons != null) {
			// Los poligonos quedan relativos al punto inicial
			for (Polygon pol : splitPoligons) {
				// Rewrites the vertex arrays of the caller's Polygon objects in place. With anchor
				// (50, 20), vertex (70, 35) becomes (20, 15) and vertex (60, 10) becomes (10,
				// -10), because minY is the anchor's Y, not the lowest Y.
				for (int i = 0; i < pol.getVertices().length; i++) {
					if (i % 2 == 0) {
						pol.getVertices()[i] -= minX;
					} else {
						pol.getVertices()[i] -= minY;
					}
				}
			}
		} else {
			// Without polygons the anchor resets to the origin, so translate starts from (0, 0).
			minX = 0;
			minY = 0;
		}
	}

	public Array<Vector2> getRelativePosition() {
		return relativePosition;
	}

	public void setRelativePosition(Array<Vector2> relativePostion) {
		this.relativePosition = relativePostion;
	}

	public Array<String> getNombreImages() {
		return nombreImages;
	}

	public void setNombreImages(Array<String> nombreImages) {
		this.nombreImages = nombreImages;
	}

	/**
	 * The four lists grow together and must stay the same length; this form needs the angle and
	 * flip lists, which only the seven-argument constructor creates.
	 */
	public void addImage(Vector2 pos, String nombreImg, float angle, boolean isFlippedX) {
		relativePosition.add(pos);
		nombreImages.add(nombreImg);
		angles.add(angle);
		flips.add(isFlippedX);
	}
	
	public void addImage(Vector2 pos, String nombreImg) {
		relativePosition.add(pos);
		nombreImages.add(nombreImg);
	}

	/**
	 * Expects an even-length array of x,y pairs. For (5,3), (5,1), (8,0) it picks minX 5 and minY
	 * 1 by the tie-break, while initY is 0. An empty array leaves all three at 10000, as does one
	 * whose X values all exceed 10000.
	 */
	public void calculateInitPositions(float[] verts) {
		minX = 10000f;
		minY = 10000f;
		initY = 10000f;

		// Vertice con menor X (y menor Y en caso de empate)
		for (int i = 0; i < verts.length; i += 2) {
			if (minX > verts[i]) {
				minX = verts[i];
				minY = verts[i + 1];
			} else if (minX == verts[i]) {
				if (minY > verts[i + 1]) {
					minX = verts[i];
					minY = verts[i + 1];
				}
			}
		}
		for (int i = 1; i < verts.length; i += 2) {
			initY = Math.min(initY, verts[i]);
		}
	}

	public Array<Polygon> getPoligonos() {
		return this.splitPoligons;
	}

	public void setPoligonos(Array<Polygon> poligonos) {
		this.splitPoligons = poligonos;
	}

	public float getMinX() {
		return minX;
	}

	public void setMinX(float minX) {
		this.minX = minX;
	}

	public float getMinY() {
		return minY;
	}

	public Array<GoatLight> getLights() {
		return lights;
	}

	public void setLights(Array<GoatLight> lights) {
		this.lights = lights;
	}

	public void setMinY(float minY) {
		this.minY = minY;
	}

	public Array<Float> getVertex() {
		return vertex;
	}



	public String getNombreObjeto() {
		return nombreObjeto;
	}

	public void setNombreObjeto(String nombreObjeto) {
		this.nombreObjeto = nombreObjeto;
	}

	/**
	 * Needs at least one image name. The suffix is a random number from 0 to 99999, and an
	 * existing non-empty name is kept.
	 */
	public void createName() {
		if (nombreObjeto == null || nombreObjeto.equals("")) {
			Random r = new Random();
			nombreObjeto = nombreImages.get(0) + "_" + Math.abs(r.nextInt(100000));
		}
	}
	
	/**
	 * With force set, an existing name is replaced too; otherwise this behaves like the form above
	 * with the given base.
	 */
	public void createName(String name, boolean force) {
		if (nombreObjeto == null || nombreObjeto.equals("") || force) {
			Random r = new Random();
			nombreObjeto = name + "_" + Math.abs(r.nextInt(100000));
		}
	}
	

	/**
	 * Moves only the anchor; in the seven-argument case the polygons are stored relative to it, so
	 * they follow without change.
	 */
	public void translate(float moveX, float moveY) {
		minX += moveX;
		minY += moveY;

	}

	/**
	 * Takes the bounding box over every vertex of every polygon. The local initY hides the field,
	 * so the field keeps its value, and with no polygons nothing changes.
	 */
	private void calculateDimensions() {
		if (splitPoligons != null) {
			float maxX = -100000f;
			float maxY = -100000f;
			float initX = 10000f;
			float initY = 10000f;
			for (int i = 0; i < splitPoligons.size; i++) {
				Polygon pol = splitPoligons.get(i);
				for (int j = 0; j < pol.getVertices().length; j++) {
					if (j % 2 == 0) {
						if (initX > pol.getVertices()[j]) {
							initX = pol.getVertices()[j];
						}
						maxX = Math.max(maxX, pol.getVertices()[j]);
					} else {
						initY = Math.min(initY, pol.getVertices()[j]);
						maxY = Math.max(maxY, pol.getVertices()[j]);
					}
				}
			}
			width = maxX - initX;
			height = maxY - initY;
		}
	}

	public float getWidth() {
		return this.width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return this.height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setTextureDimensions(Image textura) {
		this.width = textura.getWidth();
		this.height = textura.getHeight();
	}

	/**
	 * The anchor is chosen among the images' lower-left corners, while the box includes their
	 * sizes. Images at (10,5) sized 20x10 and at (40,0) sized 10x30 give anchor (10,5), initY 0,
	 * width 50-10 = 40 and height 30-0 = 30. The local minX and minY hide the fields, so the
	 * anchor set above survives.
	 */
	public void calculateTexturePositions(Array<Image> imagesGrupo) {
		float vert[] = new float[imagesGrupo.size * 2];
		for (int i = 0; i < imagesGrupo.size; i++) {
			vert[i * 2] = imagesGrupo.get(i).getX();
			vert[i * 2 + 1] = imagesGrupo.get(i).getY();
		}
		calculateInitPositions(vert);
		float maxX;
		float maxY;
		float minX;
		float minY;
		minX = 100000f;
		minY = 100000f;
		maxX = -100000f;
		maxY = -100000f;
		for (int i = 0; i < imagesGrupo.size; i++) {
			minX = Math.min(minX, imagesGrupo.get(i).getX());
			minY = Math.min(minY, imagesGrupo.get(i).getY());
			maxX = Math.max(maxX, imagesGrupo.get(i).getX() + imagesGrupo.get(i).getWidth());
			maxY = Math.max(maxY, imagesGrupo.get(i).getY() + imagesGrupo.get(i).getHeight());
		}

		this.initY = minY;
		this.width = maxX - minX;
		this.height = maxY - minY;
	}

	public Array<String> getFolders() {
	    
	    return folders;
    }

	public void setFolders(Array<String> folders) {
	    this.folders = folders;
    }

	public float getInitY() {
	    return initY;
    }

	public void setInitY(float initY) {
	    this.initY = initY;
    }

	public float getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(float imageWidth) {
		this.imageWidth = imageWidth;
	}

	public float getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(float imageHeight) {
		this.imageHeight = imageHeight;
	}

	/**
	 * Same box as calculateTexturePositions, but stored in imageWidth and imageHeight, leaving the
	 * anchor, width and height alone.
	 */
	public void calculateImageSize(Array<Image> imagesGrupo) {
		float maxX;
		float maxY;
		float minX;
		float minY;
		minX = 100000f;
		minY = 100000f;
		maxX = -100000f;
		maxY = -100000f;
		for (int i = 0; i < imagesGrupo.size; i++) {
			minX = Math.min(minX, imagesGrupo.get(i).getX());
			minY = Math.min(minY, imagesGrupo.get(i).getY());
			maxX = Math.max(maxX, imagesGrupo.get(i).getX() + imagesGrupo.get(i).getWidth());
			maxY = Math.max(maxY, imagesGrupo.get(i).getY() + imagesGrupo.get(i).getHeight());
		}
		this.imageWidth = maxX - minX;
		this.imageHeight = maxY - minY;
		
	}

	public Array<Integer> getTipoAnimArray() {
	    return tipoAnimArray;
    }

	public void setTipoAnimArray(Array<Integer> tipoAnimArray) {
	    this.tipoAnimArray = tipoAnimArray;
    }

	public Array<Float> getAngles() {
	    return angles;
    }

	public Array<Boolean> getFlips() {
	    return flips;
    }

	/**
	 * True only for an object with at least one light and no image names; nombreImages must not be
	 * null.
	 */
	public boolean isJustLight() {
		return lights != null && lights.size > 0 && nombreImages.size == 0;
	}

	public int getNumberFrame() {
	    return numFrame;
    }

}
