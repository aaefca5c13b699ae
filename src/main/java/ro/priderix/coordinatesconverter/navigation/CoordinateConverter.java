/*
 * Converts a point between Stereo70 grid, UTM grid, S42 latitude/longitude on the Krasovsky
 * ellipsoid, and WGS84 latitude/longitude. Values travel as decimal strings inside Coordinate
 * objects: each helper parses the input fields (xIn, yIn, zoneIn) and writes its result to the
 * output fields (xOut, yOut, zoneOut). convert chains helpers by wrapping one step's outputs as
 * the next step's inputs, so Stereo70 reaches UTM through Krasovsky and WGS84 geodetic
 * coordinates. The pair it returns holds the target coordinate and a WGS84 form of the same point.
 */
package ro.priderix.coordinatesconverter.navigation;

import ro.priderix.coordinatesconverter.enums.CoordinateSystem;
import ro.priderix.coordinatesconverter.model.Coordinate;
import ro.priderix.coordinatesconverter.model.CoordinatePair;

/**
 * Has no fields; each method reads only its arguments and local constants.
 */
public class CoordinateConverter {

	/**
	 * Picks a chain of helpers from the source and target systems and returns (target, WGS84) so a
	 * caller also gets a WGS84 position. Any fromSystem that is not STEREO70, UTM or S42,
	 * including null, takes the final branch as WGS84; unparseable numeric strings throw
	 * NumberFormatException from the helpers.
	 */
	public CoordinatePair convert(CoordinateSystem fromSystem, CoordinateSystem toSystem, Coordinate coordinate) {

		// Stays null when toSystem matches none of the cases in the chosen branch, and the pair
		// then carries a null target.
		Coordinate toCoordinate = null;
		Coordinate fromCoordinate = null;
		Coordinate coordinateWGS84 = null;
		if (CoordinateSystem.STEREO70.equals(fromSystem)) {
			if (CoordinateSystem.UTM.equals(toSystem)) {
				coordinateWGS84 = stereo70ToLatLon(coordinate);
				// The helpers parse getZoneIn() as the ellipsoidal height, so the wrapped
				// intermediate passes "0.0" as the third constructor argument to supply a height.
				coordinateWGS84 = krasovskyToWgs84(new Coordinate(coordinateWGS84.getxOut(),
						coordinateWGS84.getyOut(), "0.0"));
				toCoordinate = latLonToUtm(new Coordinate(coordinateWGS84.getxOut(), coordinateWGS84.getyOut()));

			}
			if (CoordinateSystem.S42.equals(toSystem)) {
				// For S42 the Krasovsky latitude/longitude from the inverse projection is already
				// the answer; the datum shift is run only to fill the WGS84 member.
				toCoordinate = stereo70ToLatLon(coordinate);
				coordinateWGS84 = krasovskyToWgs84(new Coordinate(toCoordinate.getxOut(),
						toCoordinate.getyOut(), "0.0"));

			}
			if (CoordinateSystem.WGS84.equals(toSystem)) {
				coordinateWGS84 = stereo70ToLatLon(coordinate);
				coordinateWGS84 = krasovskyToWgs84(new Coordinate(coordinateWGS84.getxOut(),
						coordinateWGS84.getyOut(), "0.0"));
				toCoordinate = coordinateWGS84;

			}
			if (CoordinateSystem.STEREO70.equals(toSystem)) {
				// Same-system requests echo the input values, but the WGS84 member is still
				// computed through the full chain.
				toCoordinate = new Coordinate(coordinate.getxIn(), coordinate.getyIn(), coordinate.getxIn(),
						coordinate.getyIn());
				coordinateWGS84 = stereo70ToLatLon(coordinate);
				coordinateWGS84 = krasovskyToWgs84(new Coordinate(coordinateWGS84.getxOut(),
						coordinateWGS84.getyOut(), "0.0"));

			}

		} else if (CoordinateSystem.UTM.equals(fromSystem)) {
			if (CoordinateSystem.STEREO70.equals(toSystem)) {
				coordinateWGS84 = utmToLatLon(coordinate);
				// The Krasovsky latitude/longitude here is an intermediate step; only its outputs
				// feed latLonToStereo70.
				fromCoordinate = wgs84ToKrasovsky(new Coordinate(coordinateWGS84.getxOut(), coordinateWGS84.getyOut(),
						"0.0"));
				toCoordinate = latLonToStereo70(new Coordinate(fromCoordinate.getxOut(),
						fromCoordinate.getyOut()));

			}
			if (CoordinateSystem.S42.equals(toSystem)) {
				coordinateWGS84 = utmToLatLon(coordinate);
				toCoordinate = wgs84ToKrasovsky(new Coordinate(coordinateWGS84.getxOut(), coordinateWGS84.getyOut(),
						"0.0"));

			}
			if (CoordinateSystem.WGS84.equals(toSystem)) {
				coordinateWGS84 = utmToLatLon(coordinate);
				toCoordinate = coordinateWGS84;

			}
			if (CoordinateSystem.UTM.equals(toSystem)) {
				// The zone is carried through unchanged alongside easting and northing.
				toCoordinate = new Coordinate(coordinate.getxIn(), coordinate.getyIn(), coordinate.getxIn(),
						coordinate.getyIn(), coordinate.getZoneIn(), coordinate.getZoneIn());
				coordinateWGS84 = utmToLatLon(coordinate);

			}

		} else if (CoordinateSystem.S42.equals(fromSystem)) {

			if (CoordinateSystem.UTM.equals(toSystem)) {
				// S42 input is already Krasovsky latitude/longitude, so it goes straight into the
				// datum shift without a projection step.
				coordinateWGS84 = krasovskyToWgs84(new Coordinate(coordinate.getxIn(), coordinate.getyIn(), "0.0"));
				toCoordinate = latLonToUtm(new Coordinate(coordinateWGS84.getxOut(), coordinateWGS84.getyOut()));

			}
			if (CoordinateSystem.STEREO70.equals(toSystem)) {
				// The raw input is passed because latLonToStereo70 reads xIn/yIn as Krasovsky
				// latitude/longitude, which is what an S42 input holds.
				toCoordinate = latLonToStereo70(coordinate);
				coordinateWGS84 = krasovskyToWgs84(new Coordinate(coordinate.getxIn(), coordinate.getyIn(), "0.0"));
			}

			if (CoordinateSystem.WGS84.equals(toSystem)) {
				coordinateWGS84 = krasovskyToWgs84(new Coordinate(coordinate.getxIn(), coordinate.getyIn(), "0.0"));
				toCoordinate = coordinateWGS84;

			}
			if (CoordinateSystem.S42.equals(toSystem)) {
				toCoordinate = new Coordinate(coordinate.getxIn(), coordinate.getyIn(), coordinate.getxIn(),
						coordinate.getyIn());
				coordinateWGS84 = krasovskyToWgs84(new Coordinate(coordinate.getxIn(), coordinate.getyIn(), "0.0"));

			}

		} else {
			// from WGS84
			if (CoordinateSystem.STEREO70.equals(toSystem)) {
				// The WGS84 input is shifted to the Krasovsky datum before projecting, since the
				// Stereo70 formulas use Krasovsky constants.
				fromCoordinate = wgs84ToKrasovsky(new Coordinate(coordinate.getxIn(), coordinate.getyIn(), "0.0"));
				toCoordinate = latLonToStereo70(new Coordinate(fromCoordinate.getxOut(),
						fromCoordinate.getyOut()));

			}
			if (CoordinateSystem.S42.equals(toSystem)) {
				toCoordinate = wgs84ToKrasovsky(new Coordinate(coordinate.getxIn(), coordinate.getyIn(), "0.0"));

			}
			if (CoordinateSystem.UTM.equals(toSystem)) {
				// UTM uses WGS84 constants, so the input's latitude/longitude are projected
				// directly with no datum shift.
				toCoordinate = latLonToUtm(coordinate);
			}
			if (CoordinateSystem.WGS84.equals(toSystem)) {
				toCoordinate = new Coordinate(coordinate.getxIn(), coordinate.getyIn(), coordinate.getxIn(),
						coordinate.getyIn());

			}
			// With a WGS84 source, the WGS84 member is the input itself, copied into the output
			// fields that callers read.
			coordinateWGS84 = new Coordinate();
			coordinateWGS84.setxOut(coordinate.getxIn());
			coordinateWGS84.setyOut(coordinate.getyIn());

		}

		// The second member always reflects the source point in WGS84 terms, whatever the target
		// system.
		return new CoordinatePair(toCoordinate, coordinateWGS84);
	}

	/**
	 * Shifts Krasovsky latitude, longitude (degrees) and height to WGS84. It converts to
	 * geocentric XYZ, applies a seven-parameter Helmert transform, then recovers geodetic
	 * coordinates on WGS84. Latitude goes to xOut, longitude to yOut and the height to zoneOut.
	 */
	private Coordinate krasovskyToWgs84(Coordinate coordIn) {

		Coordinate coordOut = new Coordinate();

		// Helmert parameters: rotations in degrees, scale factor and translations in metres
		final double RX = 8.590230555555555e-05;
		final double RY = -9.022829166666667e-05;
		final double RZ = -0.00013813870555555555;
		final double SCALE = 1.00000568906266;
		final double XGPS = 2.3287;
		final double YGPS = -147.0425;
		final double ZGPS = -92.0802;

		double angleBetaRadians, XE, YE, ZE, XW, YW, ZW, RO, WB, latitudeWGS84, variate, HB, angleLWGS84;

		// Read in decimal latitude, longitude and height
		double INPLAT = Double.parseDouble(coordIn.getxIn());
		double INPLON = Double.parseDouble(coordIn.getyIn());
		// The height is read from the zone field; callers put "0.0" there.
		double INPALT = Double.parseDouble(coordIn.getZoneIn());

		// Uses the literal 3.1415926536 instead of Math.PI, matching toRadians.
		double latitudeRadians = INPLAT * 3.1415926536 / 180D;
		double longitudeRadians = INPLON * 3.1415926536 / 180D;

		// geocentric coordinates on the Krasovsky ellipsoid
		variate = 1D - 0.006693421552039777 * Math.sin(latitudeRadians) * Math.sin(latitudeRadians);
		// Radius of curvature in the prime vertical at this latitude; it scales all three
		// geocentric components.
		WB = 6378245.0 / Math.sqrt(variate);
		XE = Math.cos(latitudeRadians) * (WB + INPALT) * Math.cos(longitudeRadians);
		YE = (WB + INPALT) * Math.cos(latitudeRadians) * Math.sin(longitudeRadians);
		// Z uses a reduced factor on the radius because the ellipsoid is flattened toward the
		// poles.
		ZE = (WB * 0.9933065784479602 + INPALT) * Math.sin(latitudeRadians);

		// Small-angle rotation: each rotation in degrees becomes radians, for example RZ ≈
		// -2.41e-6 rad, and only first-order cross terms are kept before scaling and translating.
		XW = (XE + toRadians(RZ) * YE - toRadians(RY) * ZE) * SCALE + XGPS;
		YW = (-XE * toRadians(RZ) + YE + toRadians(RX) * ZE) * SCALE + YGPS;
		ZW = SCALE * (XE * toRadians(RY) - YE * toRadians(RX) + ZE) + ZGPS;

		// geodetic coordinates on the WGS84 ellipsoid
		WB = Math.sqrt(XW * XW + YW * YW);
		// First latitude estimate from the ratio of Z to the equatorial distance WB; the next line
		// refines it in one closed-form step with no loop.
		angleBetaRadians = Math.atan2(ZW * 6378137.0, 6356752.3142 * WB);
		angleBetaRadians = Math.atan2(ZW + 42841.31160397719 * Math.sin(angleBetaRadians) * Math.sin(angleBetaRadians)
				* Math.sin(angleBetaRadians), WB
				- 42697.67279723619 * Math.cos(angleBetaRadians) * Math.cos(angleBetaRadians) * Math.cos(angleBetaRadians));

		variate = 1D - 0.006694380004260835 * Math.sin(angleBetaRadians) * Math.sin(angleBetaRadians);
		RO = 6378137.0 / Math.sqrt(variate);
		angleLWGS84 = Math.atan2(YW, XW);
		latitudeWGS84 = toDegrees(angleBetaRadians);
		angleLWGS84 = toDegrees(angleLWGS84);
		// The ellipsoidal height is derived from the equatorial distance and the prime-vertical
		// radius RO.
		HB = WB / Math.cos(angleBetaRadians) - RO;

		coordOut.setxOut(String.valueOf(latitudeWGS84));
		coordOut.setyOut(String.valueOf(angleLWGS84));
		// The height is truncated toward zero to whole metres by the int cast.
		coordOut.setZoneOut(String.valueOf((int) (HB)));

		return coordOut;

	}

	/**
	 * Projects Krasovsky latitude/longitude (degrees, from xIn/yIn) onto the Stereo70 grid. It
	 * maps the ellipsoid onto a conformal sphere, then applies an oblique stereographic projection
	 * centred on phi0 = 46° and lam0 = 25°. Worked example: 46°, 25° gives longi = 0 and xi = b0,
	 * so x = 500000 and y = 500000 within rounding.
	 */
	public Coordinate latLonToStereo70(Coordinate coordIn) {

		Coordinate coordOut = new Coordinate();

		// Krasovsky ellipsoid: squared eccentricity and eccentricity
		double eSquared = 0.006693421622965951;
		double e = 0.0818133340169312;

		// phi0, lam0: origin of the projection in radians
		double phi0 = 0.8028514559200001;
		double lam0 = 0.436332313;

		// k0: scale factor
		double k0 = 0.99975;

		double lat = Double.parseDouble(coordIn.getxIn());
		double lon = Double.parseDouble(coordIn.getyIn());
		double phi = lat * 3.1415926536 / 180.0;

		// MR: Gaussian sphere radius at phi0
		double MR = Math.sqrt(6378245.0 / Math.sqrt(1.0 - Math.sin(phi0) * eSquared * Math.sin(phi0))
				* (6335552.717000426 / Math.pow(1.0 - Math.sin(phi0) * eSquared * Math.sin(phi0), 1.5)));
		// Ratio between longitude differences on the sphere and on the ellipsoid, close to 1.
		double ome = Math.sqrt(eSquared * Math.pow(Math.cos(phi0), 4.0) / 0.9933065783770341 + 1.0);
		double w = Math.pow((Math.sin(phi0) + 1.0) / (1.0 - Math.sin(phi0))
				* Math.pow((1.0 - Math.sin(phi0) * e) / (Math.sin(phi0) * e + 1.0), e), ome);
		double xie = (w - 1.0) / (w + 1.0);
		double k = (ome + Math.sin(phi0)) * (1.0 - xie) / ((ome - Math.sin(phi0)) * (xie + 1.0));
		double w0 = w * k;
		// b0: latitude of the origin on the sphere
		double b0 = Math.asin((w0 - 1.0) / (w0 + 1.0));

		// latitude of the point on the sphere
		double latTS = (Math.sin(phi) + 1.0) / (1.0 - Math.sin(phi));
		// At phi = phi0 the inner power equals w, so m = w0 and xi equals b0.
		double m = k * Math.pow(Math.pow((1.0 - Math.sin(phi) * e) / (Math.sin(phi) * e + 1.0), e) * latTS, ome);
		double xi = Math.asin((m - 1.0) / (m + 1.0));

		double a = Math.sin(xi) * Math.sin(b0) + 1.0;
		double b = Math.cos(xi) * Math.cos(b0);
		// The "+ lam0 - lam0" cancels, leaving the scaled longitude offset from the central
		// meridian.
		double longi = (lon * 3.1415926536 / 180.0 - lam0) * ome + lam0 - lam0;
		double H = a + b * Math.cos(longi);
		double MaH = MR * 2.0 * k0;

		// Grid origin offsets of 500000 m keep x and y positive around the projection centre.
		double x = Math.cos(xi) * MaH * Math.sin(longi) / H + 500000.0;
		double y = MaH * (Math.sin(xi) * Math.cos(b0) - Math.cos(xi) * Math.sin(b0) * Math.cos(longi)) / H
				+ 500000.0;

		coordOut.setxOut(String.valueOf(x));
		coordOut.setyOut(String.valueOf(y));
		return coordOut;
	}

	/**
	 * Inverts UTM easting (xIn), northing (yIn) and zone (zoneIn) to WGS84 latitude/longitude in
	 * degrees, using the footpoint latitude and series corrections. The northing goes in without
	 * subtracting any false northing.
	 */
	private Coordinate utmToLatLon(Coordinate coordIn) {

		Coordinate coordOut = new Coordinate();

		double easting;
		double northing;
		double k0 = 0.9996;
		double equatorialRadius = 6378137;
		double eccentricity = 0.0818191908469312;
		double eccSquared = 0.006694379990846551;
		double eccPrimeSquared = 0.006739496742991207;
		double e1 = (1 - Math.sqrt(0.9933056200091535)) / (Math.sqrt(0.9933056200091535) + 1);
		double N1, T1, C1, R1, D, M, M0, M1;
		// Central meridian in radians from (zone − 34)·6 + 21 degrees; zone 34 gives 21°, zone 35
		// gives 27°.
		double LongOrigin;
		double mu, phi1Rad;
		double latitude, longitude;
		easting = Double.parseDouble(coordIn.getxIn());
		northing = Double.parseDouble(coordIn.getyIn());

		// central meridian of the zone
		LongOrigin = ((Double.parseDouble(coordIn.getZoneIn()) - 34.0) * 6.0 + 21.0) * 3.1415926536 / 180.0;

		// Leading coefficient of the meridian-arc series; it also converts the arc length M into
		// the angle mu.
		M1 = 0.9983264050022883 - Math.pow(eccentricity, 4.0) * 3.0 / 64.0 - Math.pow(eccentricity, 6.0) * 5.0 / 256.0;

		// meridional arc at the latitude of origin (the equator)
		M0 = (M1 * 0.0 - Math.sin(0.0) * (0.0025103924965674566 + Math.pow(eccentricity, 4.0) * 3.0 / 32.0
				+ Math.pow(eccentricity, 6.0) * 45.0 / 1024.0)
				+ Math.sin(0.0) * (Math.pow(eccentricity, 4.0) * 15.0 / 256.0 + Math.pow(eccentricity, 6.0) * 45.0 / 1024.0)
				- Math.sin(0.0) * 35.0 * Math.pow(eccentricity, 6.0) / 3072.0) * equatorialRadius;

		// M0 evaluates to zero because every term multiplies 0.0 or sin(0.0), so M is just the
		// northing divided by k0.
		M = M0 + (northing - 0.0) / k0;
		// Divides the arc length by the scaled equatorial radius to get the angle mu that seeds
		// the footpoint series.
		mu = M / (M1 * equatorialRadius);

		// footprint latitude
		phi1Rad = mu + Math.sin(mu * 2.0) * (e1 * 3.0 / 2.0 - Math.pow(e1, 3.0) * 27.0 / 32.0)
				+ Math.sin(mu * 4.0) * (21.0 * e1 * e1 / 16.0 - Math.pow(e1, 4.0) * 55.0 / 32.0)
				+ Math.sin(mu * 6.0) * 151.0 * Math.pow(e1, 3.0) / 96.0
				+ Math.sin(mu * 8.0) * 1097.0 * Math.pow(e1, 4.0) / 512.0;

		// C1, T1, N1 and R1 are all evaluated at the footpoint latitude, not the final one.
		C1 = eccPrimeSquared * Math.cos(phi1Rad) * Math.cos(phi1Rad);
		T1 = Math.tan(phi1Rad) * Math.tan(phi1Rad);
		N1 = equatorialRadius / Math.sqrt(1 - Math.sin(phi1Rad) * eccSquared * Math.sin(phi1Rad));
		R1 = 6335439.327288322 / Math.pow(1 - eccSquared * Math.sin(phi1Rad) * Math.sin(phi1Rad), 1.5);

		// Distance from the central meridian, with the 500000 false easting removed; at easting
		// 500000, D = 0, so latitude = phi1Rad and longitude = LongOrigin.
		D = (easting - 500000.0) / (k0 * N1);

		double latitudeFactor = N1 * Math.tan(phi1Rad) / R1;
		double latitudeTerms = D * D / 2 - (T1 * 3 + 5 + 10 * C1 - C1 * 4 * C1 - 0.06065547068692086) * Math.pow(D, 4.0) / 24.0;
		double threeC1Squared = C1 * 3 * C1;

		// Latitude correction series in even powers of D up to D^6.
		latitude = phi1Rad - latitudeFactor * (latitudeTerms
				+ (90 * T1 + 61 + 298 * C1 + 45 * T1 * T1 - 1.6983531792337843 - threeC1Squared) * Math.pow(D, 6.0) / 720.0);

		// Longitude series in odd powers of D, divided by cos(phi1Rad) to turn distance into a
		// longitude difference.
		longitude = LongOrigin + (D - (T1 * 2 + 1 + C1) * Math.pow(D, 3.0) / 6.0
				+ (5 - C1 * 2 + 28 * T1 - threeC1Squared + 0.053915973943929656 + 24 * T1 * T1) * Math.pow(D, 5.0) / 120.0)
				/ Math.cos(phi1Rad);

		// Converts radians to degrees with the same π approximation used throughout.
		coordOut.setxOut(String.valueOf(latitude * 180.0 / 3.1415926536));
		coordOut.setyOut(String.valueOf(longitude * 180.0 / 3.1415926536));

		return coordOut;
	}

	/**
	 * Projects WGS84 latitude/longitude (degrees) to UTM and derives the zone from the longitude.
	 * The result holds easting in xOut, northing in yOut and the zone in zoneOut.
	 */
	private Coordinate latLonToUtm(Coordinate coordIn) {

		Coordinate coordOut = new Coordinate();

		double latitude;
		double longitude;
		double k0 = 0.9996;
		double equatorialRadius = 6378137;
		double eccentricity = 0.0818191908469312;
		double eccSquared = 0.006694379990846551;
		double eccPrimeSquared = 0.006739496742991207;
		double N, T, C, A, M, M0, M1, latitudeRad;
		double UTMNorthing, UTMEasting;
		double LongOrigin;
		double zoneTmp;

		latitude = Double.parseDouble(coordIn.getxIn());
		longitude = Double.parseDouble(coordIn.getyIn());

		// central meridian of the zone
		zoneTmp = longitude / 6.0;
		// For longitude 26.1: zoneTmp = 4.35, (int) gives 4, and LongOrigin = (4 − 3)·6 + 21 =
		// 27°, the central meridian of the zone computed below.
		LongOrigin = ((int) zoneTmp - 3) * 6 + 21;

		latitudeRad = latitude * 3.1415926536 / 180.0;

		N = equatorialRadius / Math.sqrt(1 - eccSquared * Math.sin(latitudeRad) * Math.sin(latitudeRad));
		T = Math.tan(latitudeRad) * Math.tan(latitudeRad);
		C = eccPrimeSquared * Math.cos(latitudeRad) * Math.cos(latitudeRad);
		// A is the longitude offset from the central meridian, scaled by cos(latitude).
		A = (longitude * 3.1415926536 / 180.0 - LongOrigin * 3.1415926536 / 180.0) * Math.cos(latitudeRad);

		M1 = 0.9983264050022883 - Math.pow(eccentricity, 4.0) * 3.0 / 64.0 - Math.pow(eccentricity, 6.0) * 5.0 / 256.0;

		// Meridian arc length from the equator to this latitude, in metres.
		M = (M1 * latitudeRad - Math.sin(latitudeRad * 2.0) * (0.0025103924965674566
				+ Math.pow(eccentricity, 4.0) * 3.0 / 32.0 + Math.pow(eccentricity, 6.0) * 45.0 / 1024.0)
				+ Math.sin(latitudeRad * 4.0)
				* (Math.pow(eccentricity, 4.0) * 15.0 / 256.0 + Math.pow(eccentricity, 6.0) * 45.0 / 1024.0)
				- Math.sin(latitudeRad * 6.0) * 35.0 * Math.pow(eccentricity, 6.0) / 3072.0) * equatorialRadius;

		// meridional arc at the latitude of origin (the equator)
		M0 = (M1 - Math.sin(0.0) * (0.0025103924965674566
				+ Math.pow(eccentricity, 4.0) * 3.0 / 32.0 + Math.pow(eccentricity, 6.0) * 45.0 / 1024.0)
				+ Math.sin(0.0)
				* (Math.pow(eccentricity, 4.0) * 15.0 / 256.0 + Math.pow(eccentricity, 6.0) * 45.0 / 1024.0)
				- Math.sin(0.0) * 35.0 * Math.pow(eccentricity, 6.0) / 3072.0) * 0.0;

		// First two terms of the easting series; the D^5 term is added below.
		double s1 = (1 - T + C) * Math.pow(A, 3.0) / 6 + A;
		double tSquared = T * T;

		UTMEasting = N * k0 * (s1 + (5 - 18 * T + tSquared + 72 * C - 58 * eccPrimeSquared) * Math.pow(A, 5.0) / 120);

		// M0 is zero because its bracket is multiplied by 0.0, so the northing is the arc length
		// plus the series term, scaled by k0.
		UTMNorthing = (M - M0 + N * Math.tan(latitudeRad) * (A * A / 2
				+ (5 - T + 9 * C + C * 4 * C) * Math.pow(A, 4.0) / 24
				+ (61 - T * 58 + tSquared + C * 600 - 2.2240339251870984) * Math.pow(A, 6.0) / 720)) * k0;

		// The 500000 false easting puts the central meridian at easting 500000.
		coordOut.setxOut(String.valueOf(UTMEasting + 500000.0));
		coordOut.setyOut(String.valueOf(UTMNorthing + 0.0));
		// For longitude 26.1, (int)(4.35 + 31) = 35, matching the LongOrigin computed above.
		coordOut.setZoneOut(String.valueOf((int) (zoneTmp + 31.0)));
		return coordOut;
	}

	//S42
	private Coordinate wgs84ToKrasovsky(Coordinate coordIn) {
		// Inverse of krasovskyToWgs84: WGS84 geocentric XYZ is transformed by Helmert into
		// Krasovsky geodetic coordinates, with the height again read from zoneIn and written
		// truncated to zoneOut.
		Coordinate coordOut = new Coordinate();

		// Helmert parameters: rotations in degrees, scale factor and translations in metres
		final double RX = -8.590230555555555e-05;
		final double RY = 9.022829166666667e-05;
		final double RZ = 0.00013813870555555555;
		// Each rotation and translation is the negation of its krasovskyToWgs84 counterpart, and
		// SCALE equals 2 minus that method's scale, so the two transforms approximately undo each
		// other.
		final double SCALE = 0.99999431093734;
		final double XGPS = -2.3287;
		final double YGPS = 147.0425;
		final double ZGPS = 92.0802;
		double Xi, Yi, Zi, Xk, Yk, Zk;
		double J1, N1, JK, par, angleLKrasovsky;

		double latitudeKrasovsky, heightNormale;

		// Read in decimal latitude, longitude and height
		double INPLAT = Double.parseDouble(coordIn.getxIn());
		double INPLON = Double.parseDouble(coordIn.getyIn());
		double INPALT = Double.parseDouble(coordIn.getZoneIn());

		double latitudeRadians = INPLAT * 3.1415926536 / 180D;
		double longitudeRadians = INPLON * 3.1415926536 / 180D;

		// geocentric coordinates on the WGS84 ellipsoid
		par = 1D - 0.006694380004260835 * Math.sin(latitudeRadians) * Math.sin(latitudeRadians);
		double Ji = 6378137.0 / Math.sqrt(par);
		Xi = Math.cos(latitudeRadians) * (Ji + INPALT) * Math.cos(longitudeRadians);
		Yi = (Ji + INPALT) * Math.cos(latitudeRadians) * Math.sin(longitudeRadians);
		Zi = (Ji * 0.9933056199957392 + INPALT) * Math.sin(latitudeRadians);

		Xk = (Xi + toRadians(RZ) * Yi - toRadians(RY) * Zi) * SCALE + XGPS;
		Yk = (-Xi * toRadians(RZ) + Yi + toRadians(RX) * Zi) * SCALE + YGPS;
		Zk = SCALE * (Xi * toRadians(RY) - Yi * toRadians(RX) + Zi) + ZGPS;

		// geodetic coordinates on the Krasovsky ellipsoid
		J1 = Math.sqrt(Xk * Xk + Yk * Yk);
		// Same one-step latitude estimate and refinement as the forward shift, but with Krasovsky
		// constants.
		N1 = Math.atan2(Zk * 6378245.0, 6356863.019 * J1);
		N1 = Math.atan2(Zk + 42835.88255422861 * Math.sin(N1) * Math.sin(N1) * Math.sin(N1),
				J1 - 42692.28254718995 * Math.cos(N1) * Math.cos(N1) * Math.cos(N1));
		JK = 6378245.0 / Math.sqrt(1D - 0.006693421552039777 * Math.sin(N1) * Math.sin(N1));
		angleLKrasovsky = Math.atan2(Yk, Xk);
		latitudeKrasovsky = toDegrees(N1);
		angleLKrasovsky = toDegrees(angleLKrasovsky);
		// Height above the Krasovsky ellipsoid, from the equatorial distance and the
		// prime-vertical radius JK.
		heightNormale = J1 / Math.cos(N1) - JK;

		coordOut.setxOut(String.valueOf(latitudeKrasovsky));
		coordOut.setyOut(String.valueOf(angleLKrasovsky));
		coordOut.setZoneOut(String.valueOf((int) (heightNormale)));

		return coordOut;
	}

	/**
	 * Inverts Stereo70 easting (xIn) and northing (yIn) to Krasovsky latitude/longitude in
	 * degrees, recovering the point on the conformal sphere first and then the ellipsoidal
	 * latitude.
	 */
	private Coordinate stereo70ToLatLon(Coordinate coordIn) {

		Coordinate coordOut = new Coordinate();

		// Krasovsky ellipsoid: squared eccentricity and eccentricity
		double eSquared = 0.006693421622965951;
		double e = 0.0818133340169312;

		// lam0, phi0: origin of the projection in radians
		double lam0 = 0.436332313;
		double phi0 = 0.8028514559200001;

		// SCALEF: Scale factor
		double SCALEF = 0.99975;

		double easting = Double.parseDouble(coordIn.getxIn());
		double northing = Double.parseDouble(coordIn.getyIn());

		// R0: Gaussian sphere radius at phi0
		double R0 = Math.sqrt(6378245.0 / Math.sqrt(1.0 - Math.sin(phi0) * eSquared * Math.sin(phi0))
				* (6335552.717000426 / Math.pow(1.0 - Math.sin(phi0) * eSquared * Math.sin(phi0), 1.5)));

		// ALPHA: ratio between longitudes on the sphere and on the ellipsoid
		double ALPHA = Math.sqrt(Math.pow(Math.cos(phi0), 4.0) * eSquared / 0.9933065783770341 + 1.0);

		// s, w, z2, C and BETA repeat the sphere setup of latLonToStereo70, so both directions
		// share the same origin and constants.
		double s = (Math.sin(phi0) + 1.0) / (1.0 - Math.sin(phi0));
		double w = Math.pow(Math.pow((1.0 - Math.sin(phi0) * e) / (Math.sin(phi0) * e + 1.0), e) * s, ALPHA);
		double z2 = (w - 1.0) / (w + 1.0);
		double C = (ALPHA + Math.sin(phi0)) * (1.0 - z2) / ((ALPHA - Math.sin(phi0)) * (z2 + 1.0));
		double w1 = w * C;
		// BETA: latitude of the origin on the sphere
		double BETA = Math.asin((w1 - 1.0) / (w1 + 1.0));

		// h0 and h1 are distances along the projection axis used by the two angle formulas below.
		double z = R0 * 2.0 * SCALEF;
		double h0 = Math.tan(0.7853981634 - BETA / 2.0) * z;
		double h1 = R0 * 4.0 * SCALEF * Math.tan(BETA) + h0;

		// Offsets from the 500000 grid origin; easting 500000 gives XINT = 0, so angle1 = angle2 =
		// 0 and the longitude is exactly lam0 (25°).
		double XINT = easting - 500000.0;
		double angle1 = Math.atan(XINT / (h1 + northing - 500000.0));
		double angle2 = Math.atan(XINT / (h0 - northing + 500000.0)) - angle1;
		// At northing 500000 with XINT = 0 the arctangent term vanishes and the sphere latitude
		// equals BETA.
		double sphereLatitude = BETA + Math.atan((northing - 500000.0 - XINT * Math.tan(angle2 / 2.0)) / z) * 2.0;
		// Isometric latitude on the ellipsoid, undoing the sphere's scaling by C and ALPHA.
		double isometric = Math.log((Math.sin(sphereLatitude) + 1.0) / (C * (1.0 - Math.sin(sphereLatitude)))) * 0.5
				/ ALPHA;

		// ellipsoidal latitude, refined by successive approximations
		double PHIR = Math.atan(Math.pow(Math.exp(1.0), isometric)) * 2.0 - 1.5707963268;
		// A fixed four Newton-style steps from the sphere-based start; there is no convergence
		// test, so accuracy depends on starting near the answer.
		for (int iteration = 0; iteration < 4; iteration++) {
			PHIR = PHIR - (Math.log(Math.tan(PHIR / 2.0 + 0.7853981634)
					* Math.pow((1.0 - Math.sin(PHIR) * e) / (Math.sin(PHIR) * e + 1.0), e / 2.0)) - isometric)
					* Math.cos(PHIR) * (1.0 - Math.sin(PHIR) * eSquared * Math.sin(PHIR)) / 0.9933065783770341;
		}

		// The "+ lam0 - lam0" cancels; the spherical longitude offset is divided by ALPHA and
		// added back to the central meridian.
		double D = lam0 + (angle2 + angle1 * 2.0 + lam0 - lam0) / ALPHA;

		coordOut.setxOut(String.valueOf(PHIR * 180.0 / 3.1415926536));
		coordOut.setyOut(String.valueOf(D * 180.0 / 3.1415926536));

		return coordOut;
	}

	/**
	 * Degrees to radians with 3.1415926536 instead of Math.PI, so the results match the literal π
	 * used in the conversions.
	 */
	protected double toRadians(double angle) {
		return angle / 180D * 3.1415926536;
	}

	/**
	 * Multiplies by 180/π.
	 */
	protected double toDegrees(double radians) {
		return radians * 57.29577951289617;
	}

	/**
	 * Formats a decimal-degree string as "(D° M' S.sss\")"; an unparseable value throws
	 * NumberFormatException.
	 */
	public String formatDms(String value) {
		double decVal = Double.parseDouble(value);
		// The sign goes on the degrees only, so -26.5 gives "(-26° 30' 0.000\")" and -0.5 gives
		// "(-0° 30' 0.000\")".
		String sign = decVal < 0 ? "-" : "";
		decVal = Math.abs(decVal);
		// Truncation works on the absolute value, so degrees and minutes are non-negative; for
		// 26.5125: degrees 26, fractDeg 0.5125, mnts 30.75, minutes 30.
		int degrees = (int) decVal;
		double fractDeg = decVal - degrees;
		double mnts = fractDeg * 60;
		int minutes = (int) mnts;
		// Seconds come from what remains after whole minutes: (0.5125 − 30/60)·3600 = 45.000.
		double secs = (fractDeg - minutes / 60.0) * 3600;

		// Rounds seconds to three decimals using the default locale.
		String s = String.format("%.3f", secs);
		// Locales with a comma as decimal separator would give "45,000"; the replace keeps the
		// dot.
		s = s.replaceAll(",", ".");
		return "(" + sign + Integer.toString(degrees) + "° " + Integer.toString(minutes) + "' " + s + "\")";
	}

}
