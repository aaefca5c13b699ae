/*
 * Lists the four supported coordinate systems, each with a display label, and converts between
 * systems, labels, positions and label arrays for the UI.
 */
package ro.priderix.coordinatesconverter.enums;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum CoordinateSystem {

	STEREO70("Stereo 70"), WGS84("WGS84"), S42("S42"),UTM("UTM");

	CoordinateSystem(String label) {
		this.label = label;
	}

	private String label;

	/**
	 * Matches the exact, case-sensitive label, not the constant name; an unknown label gives null.
	 */
	public static CoordinateSystem fromName(String label) {
		for (CoordinateSystem coordSystem : values()) {
			if (coordSystem.getLabel().equals(label))
				return coordSystem;
		}
		return null;
	}

	/**
	 * Returns the declaration position, or 0, the STEREO70 slot, for null or any value not found.
	 */
	public static int indexOf(CoordinateSystem value) {
		CoordinateSystem[] systems = values();
		for (int i = 0; i < systems.length; ++i) {
			if (systems[i].equals(value))
				return i;
		}
		return 0;
	}

	public String getLabel() {
		return label;
	}
	
	public static String[] getAllLabels(){
		CoordinateSystem[] coordinateSystems = CoordinateSystem.values();
		String[] coordinateStringSystems = new String[coordinateSystems.length];

		for(int i = 0 ; i < coordinateSystems.length ; ++i){
			coordinateStringSystems[i] = coordinateSystems[i].label;
		}
		return coordinateStringSystems;
	}
	/**
	 * Starts from all four labels, then rewrites the first three slots of the same four-slot array
	 * with the list that is left after the removal below.
	 */
	public static String[] getSelectableLabels(){
		CoordinateSystem[] coordinateSystems = CoordinateSystem.values();
		String[] coordinateStringSystems = new String[coordinateSystems.length];
		List<String> list = new ArrayList<>();

		for(int i = 0 ; i < coordinateSystems.length ; ++i){
			coordinateStringSystems[i] = coordinateSystems[i].label;
		}
		Collections.addAll(list, coordinateStringSystems);
		// Drops the second entry (WGS84)
		list.remove(1);
		for(int i = 0 ; i < list.size(); ++i){
			coordinateStringSystems[i] = (list.get(i));
		}

		return coordinateStringSystems;
	}
}
