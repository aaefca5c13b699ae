/*
 * Backs a list of coordinate rows for multipoint conversion. Each row's x, y and zone input and
 * output strings sit at the same index in parallel lists, next to a row id and the
 * alternate-result lists. getView binds those strings to a row layout, and text watchers write
 * edits back by index. convert runs every filled row through the application's converter and
 * stores the formatted outputs; getConvertedRows and getAlternateRows then collect the results.
 * addRow and removeRow grow and shrink all the lists together, while getCount follows the separate
 * coordinates list.
 */
package ro.priderix.coordinatesconverter.helpers;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderix.converter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import ro.priderix.coordinatesconverter.MyApplication;
import ro.priderix.coordinatesconverter.enums.CoordinateSystem;
import ro.priderix.coordinatesconverter.menuActivities.MultipointConversionActivity;
import ro.priderix.coordinatesconverter.model.Coordinate;
import ro.priderix.coordinatesconverter.model.CoordinateLists;
import ro.priderix.coordinatesconverter.model.CoordinatePair;
import ro.priderix.coordinatesconverter.navigation.CoordinateConverter;

import static ro.priderix.coordinatesconverter.enums.CoordinateSystem.S42;
import static ro.priderix.coordinatesconverter.enums.CoordinateSystem.UTM;
import static ro.priderix.coordinatesconverter.enums.CoordinateSystem.WGS84;

public class MultipointAdapter extends BaseAdapter {
	public final static String TAG = MultipointAdapter.class.getSimpleName();
	/**
	 * Row-indexed string columns obtained from the CoordinateLists passed to the constructor.
	 * Edits and conversion results are written into the list objects those getters returned, so
	 * index i across all of them describes row i.
	 */
	private List<String> xInputs;
	private List<String> xOutputs;
	private List<String> yInputs;
	private List<String> yOutputs;
	private List<String> zoneInputs;
	private List<String> zoneOutputs;
    /**
     * Alternate conversion results, pre-filled with 20 null slots so convert can set indexes 0 to
     * 19 before any addRow. After one addRow they hold 21 slots. addRow and removeRow keep them in
     * step with the other lists.
     */
    private List<String> altXList = new LinkedList<String>(Arrays.asList(new String[20]));
    private List<String> altYList = new LinkedList<String>(Arrays.asList(new String[20]));
    private List<String> altZoneList = new LinkedList<String>(Arrays.asList(new String[20]));
    /**
     * Storage ids per row; a slot created by addRow holds null until fillRows sets it.
     */
    private List<Long> ids;
    /**
     * Whether each row shows its zone input and separator. Only setRowVisibility applies these
     * flags, so a change shows on rows as they are next bound.
     */
    private boolean inputVisible = false;
    private boolean outputVisible = false;
    private OnItemTapListener clickHandler;
    /**
     * Static, so every instance shares one inflater, and each constructor replaces it.
     */
    private static LayoutInflater inflater = null;
    ArrayList<Coordinate> coordinates;
    MyApplication app;

    /**
     * Caches a row's views in the row view's tag so recycled rows skip findViewById. position is
     * rewritten on each bind and is the index the text watchers write to.
     */
    private class MultipointRowHolder {
        private TextView xLabel, yLabel, xOutLabel, yOutLabel, zoneLabel, zoneOutLabel;
        private EditText xEdit, yEdit, zoneEdit;
        private TextView xOutView, yOutView, zoneOutView;
        private ImageView  inputSeparator, outputSeparator;
        private ImageButton deleteButton;
        int position;
    }

    /**
     * coords only decides how many rows the list shows. The values shown come from coordLists, so
     * each shown position needs an entry in every list.
     */
    public MultipointAdapter(MultipointConversionActivity multipointConversionActivity, ArrayList coords, CoordinateLists coordLists,
                             OnItemTapListener onClickListener) {
        super();
        this.coordinates = coords;
        xInputs = coordLists.getXInputs();
        xOutputs = coordLists.getXOutputs();
        yInputs = coordLists.getYInputs();
        yOutputs = coordLists.getYOutputs();
        zoneInputs = coordLists.getZoneInputs();
        zoneOutputs = coordLists.getZoneOutputs();
        ids = coordLists.getIds();
        clickHandler = onClickListener;
        inflater = (LayoutInflater) multipointConversionActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app = (MyApplication) multipointConversionActivity.getApplicationContext();
    }

    private int countFilled(List<String> coords) {
        int count = 0;
        for (String coord : coords) {
            if (coord != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only the zone fields and their separators are toggled; the x and y fields are left as they
     * are. GONE rather than INVISIBLE means hidden zone fields take no space in the row.
     */
    private void setRowVisibility(MultipointRowHolder holder) {
        if(inputVisible) {
            holder.inputSeparator.setVisibility(View.VISIBLE);
            holder.zoneLabel.setVisibility(View.VISIBLE);
            holder.zoneEdit.setVisibility(View.VISIBLE);
        } else {
            holder.inputSeparator.setVisibility(View.GONE);
            holder.zoneLabel.setVisibility(View.GONE);
            holder.zoneEdit.setVisibility(View.GONE);
        }
        if (outputVisible) {
            holder.outputSeparator.setVisibility(View.VISIBLE);
            holder.zoneOutLabel.setVisibility(View.VISIBLE);
            holder.zoneOutView.setVisibility(View.VISIBLE);
        } else {
            holder.outputSeparator.setVisibility(View.GONE);
            holder.zoneOutLabel.setVisibility(View.GONE);
            holder.zoneOutView.setVisibility(View.GONE);
        }

    }

    /**
     * A row qualifies only when its input and output x and y are all non-empty, plus a zone on
     * whichever side uses UTM. For example, UTM to WGS84 needs a zone input but no zone output,
     * while UTM to UTM needs both.
     */
    private boolean isRowConvertible(int position, CoordinateSystem fromSystem, CoordinateSystem toSystem) {
        if(UTM.equals(fromSystem) && UTM.equals(toSystem)) {
            return hasInputXY(position) && hasOutputXY(position) && hasZoneIn(position) && hasZoneOut(position);
        } else if(UTM.equals(fromSystem) && !UTM.equals(toSystem)) {
            return hasInputXY(position) && hasOutputXY(position) && hasZoneIn(position);
        } else if (!UTM.equals(fromSystem) && UTM.equals(toSystem)) {
            return hasInputXY(position) && hasOutputXY(position) && hasZoneOut(position);
        } else if (!UTM.equals(fromSystem) && !UTM.equals(toSystem)) {
            return hasInputXY(position) && hasOutputXY(position);
        }
        return false;
    }

    /**
     * Null and empty strings both count as missing. Slots start out null, but the text watchers
     * store whatever text a view holds, which can be empty.
     */
    private boolean hasInputXY(int position) {
        return (xInputs.get(position) != null && xInputs.get(position).length() > 0) &&
                (yInputs.get(position) != null && yInputs.get(position).length() > 0);
    }

    private boolean hasOutputXY(int position) {
        return (xOutputs.get(position) != null && xOutputs.get(position).length() > 0 &&
        (yOutputs.get(position) != null && yOutputs.get(position).length() > 0));
    }

    private boolean hasZoneIn(int position) {
        return zoneInputs.get(position) != null && zoneInputs.get(position).length() > 0;
    }

    private boolean hasZoneOut(int position) {
        return zoneOutputs.get(position) != null && zoneOutputs.get(position).length() > 0;
    }

    /**
     * Appends a null slot to every value list and to ids, as removeRow takes one from each, so row
     * indexes stay aligned. It does not touch coordinates, and getCount follows coordinates.
     */
    public void addRow() {
        ids.add(null);
        yInputs.add(null);
        xInputs.add(null);
        yOutputs.add(null);
        xOutputs.add(null);
        zoneOutputs.add(null);
        zoneInputs.add(null);
        altXList.add(null);
        altYList.add(null);
        altZoneList.add(null);
    }

    /**
     * Counts coordinates, not the value lists. getView reads index position from every value list,
     * so those lists must hold at least this many entries.
     */
    @Override
    public int getCount() {
        return coordinates.size();
    }

    @Override
    public Object getItem(int position) {
        return coordinates.get(position);
    }

    /**
     * Rows have no stable id here; the position is returned.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View rowView = view;
        final MultipointRowHolder holder;

        // Views are inflated and looked up only when no recycled view is supplied; otherwise the
        // holder stored in its tag is reused.
        if(rowView == null) {
            holder = new MultipointRowHolder();
            rowView = inflater.inflate(R.layout.double_fields_layout, null);
            holder.xLabel = (TextView) rowView.findViewById(R.id.x_label);
            holder.yLabel = (TextView) rowView.findViewById(R.id.y_label);
            holder.xOutLabel = (TextView) rowView.findViewById(R.id.x_out_label);
            holder.yOutLabel = (TextView) rowView.findViewById(R.id.y_out_label);
            holder.zoneLabel = (TextView) rowView.findViewById(R.id.zone_label);
            holder.zoneOutLabel = (TextView) rowView.findViewById(R.id.zone_out_label);
            holder.inputSeparator = (ImageView) rowView.findViewById(R.id.inputSeparator);
            holder.outputSeparator = (ImageView) rowView.findViewById(R.id.outputSeparator);
            holder.xEdit = (EditText) rowView.findViewById(R.id.x_coord);
            holder.yEdit = (EditText) rowView.findViewById(R.id.y_coord);
            holder.xOutView = (TextView) rowView.findViewById(R.id.x_out_coord);
            holder.yOutView = (TextView) rowView.findViewById(R.id.y_out_coord);
            holder.zoneEdit = (EditText) rowView.findViewById(R.id.zone_coord);
            holder.zoneOutView = (TextView) rowView.findViewById(R.id.zone_out_coord);
            holder.deleteButton = (ImageButton) rowView.findViewById(R.id.deleteButton);
            rowView.setTag(holder);
        } else {
            holder = (MultipointRowHolder) rowView.getTag();
        }

        // The watchers read holder.position when text changes, not the position captured at
        // creation. An edit therefore lands in the row this view is bound to now, even after
        // recycling.
        holder.position = position;
        setRowVisibility(holder);

        // The text is set before this bind's watcher is attached, so that watcher does not fire
        // for the value just loaded from the list.
        holder.xOutView.setText(xOutputs.get(position));
        holder.xOutView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                xOutputs.set(holder.position, s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        holder.xEdit.setText(xInputs.get(position));
        holder.xEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                xInputs.set(holder.position, s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        holder.yEdit.setText(yInputs.get(position));
        holder.yEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                yInputs.set(holder.position, s.toString());
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        holder.yOutView.setText(yOutputs.get(position));
        holder.yOutView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                yOutputs.set(holder.position, s.toString());
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        holder.zoneEdit.setText(zoneInputs.get(position));
        holder.zoneEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                zoneInputs.set(holder.position, s.toString());
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        holder.zoneOutView.setText(zoneOutputs.get(position));
        holder.zoneOutView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                zoneOutputs.set(holder.position, s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        // The delete listener holds this bind's position, so a tap reports the row index as of the
        // last bind.
        holder.deleteButton.setOnClickListener(new PositionClickListener(clickHandler, position));
        return rowView;
    }

    /**
     * Converts every row that has non-empty x and y, plus a zone input when the source is UTM,
     * looping over the input lists rather than getCount. Rows lacking input keep their previous
     * outputs. Results are formatted to six decimals with commas turned into dots, so a
     * comma-decimal locale's "23,500000" is stored as "23.500000". WGS84 and S42 targets also get
     * the converter's DMS form appended after three spaces. notifyDataSetChanged at the end makes
     * visible rows show the new outputs.
     */
    public void convert(String fromSysString, String toSysString) {
        Log.d(TAG, "conversion ahead");
        CoordinatePair result;
        CoordinateSystem fromSystem = CoordinateSystem.fromName(fromSysString);
        CoordinateSystem toSystem = CoordinateSystem.fromName(toSysString);
        CoordinateConverter coordConverter = app.getConverter();
        Coordinate resultPrim;
        Coordinate altResultPrim;
        if (UTM.equals(fromSystem)) {
            for (int i = 0; i < xInputs.size(); i++) {
                if (hasInputXY(i) && hasZoneIn(i)) {
                    result = coordConverter.convert(fromSystem, toSystem, new Coordinate(xInputs.get(i),
                            yInputs.get(i), zoneInputs.get(i)));

                    resultPrim = result.getFirst();
                    altResultPrim = result.getSecond();
                    // A null primary result leaves the row's outputs as they were; the alternate
                    // result is checked on its own.
                    if (resultPrim != null) {
                        if (WGS84.equals(toSystem) || S42.equals(toSystem)) {
                            xOutputs.set(i, (String.format("%.6f", Double.parseDouble(resultPrim.getxOut()))
                                    .replaceAll(",", ".")) + "   " + coordConverter.formatDms(resultPrim.getxOut()));
                            yOutputs.set(i, (String.format("%.6f", Double.parseDouble(resultPrim.getyOut()))
                                    .replaceAll(",", ".")) + "   " + coordConverter.formatDms(resultPrim.getyOut()));
                        } else {
                            xOutputs.set(i, (String.format("%.6f", Double.parseDouble(resultPrim.getxOut()))
                                    .replaceAll(",", ".")));
                            yOutputs.set(i, (String.format("%.6f", Double.parseDouble(resultPrim.getyOut()))
                                    .replaceAll(",", ".")));
                        }
                        // With a UTM source the zone output is parsed as a number and truncated to
                        // an integer, so "34.0" and "34.7" both become "34". A null zone is stored
                        // as null.
                        if(resultPrim.getZoneOut() != null) {
                            zoneOutputs.set(i, (String.format("%d", (int) Double.parseDouble(resultPrim.getZoneOut()))
                                    .replaceAll(",", ".")));
                        } else {
                            zoneOutputs.set(i, resultPrim.getZoneOut());
                        }
                    }
                    // Alternate results go to the same index in the alt lists. A null alternate
                    // leaves any earlier values there, and getAlternateRows will still return
                    // them.
                    if (altResultPrim != null) {
                        altXList.set(i, altResultPrim.getxOut());
                        altYList.set(i, altResultPrim.getyOut());
                        altZoneList.set(i, altResultPrim.getZoneOut());
                    }
                }
            }
        } else {
            for (int i = 0; i < xInputs.size(); i++) {
                if (hasInputXY(i)) {
                    result = coordConverter.convert(fromSystem, toSystem, new Coordinate(xInputs.get(i),
                            yInputs.get(i)));
                    resultPrim = result.getFirst();
                    altResultPrim = result.getSecond();
                    if (resultPrim != null) {
                        if (WGS84.equals(toSystem) || S42.equals(toSystem)) {
                            xOutputs.set(i, (String.format("%.6f", Double.parseDouble(resultPrim.getxOut()))
                                    .replaceAll(",", ".")) + "   " + coordConverter.formatDms(resultPrim.getxOut()));
                            yOutputs.set(i, (String.format("%.6f", Double.parseDouble(resultPrim.getyOut()))
                                    .replaceAll(",", ".")) + "   " + coordConverter.formatDms(resultPrim.getyOut()));
                        } else {
                            xOutputs.set(i, (String.format("%.6f", Double.parseDouble(resultPrim.getxOut()))
                                    .replaceAll(",", ".")));
                            yOutputs.set(i, (String.format("%.6f", Double.parseDouble(resultPrim.getyOut()))
                                    .replaceAll(",", ".")));
                        }

                        // Unlike the UTM branch, a non-UTM source keeps the zone text as returned,
                        // only swapping commas for dots.
                        zoneOutputs.set(i, resultPrim.getZoneOut() == null ? resultPrim.getZoneOut() :
                                resultPrim.getZoneOut().replaceAll(",", "."));
                    }
                    if (altResultPrim != null) {
                        altXList.set(i, altResultPrim.getxOut());
                        altYList.set(i, altResultPrim.getyOut());
                        altZoneList.set(i, altResultPrim.getZoneOut());
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Removes index position from all ten parallel lists so the later rows shift down together. A
     * negative position is ignored. It neither touches coordinates nor calls notifyDataSetChanged;
     * both are left to the caller.
     */
    public void removeRow(int position) {
        if(position > -1) {
            Log.d(TAG, "Deleted at position " + position);
            ids.remove(position);
            yInputs.remove(position);
            xInputs.remove(position);
            xOutputs.remove(position);
            yOutputs.remove(position);
            zoneOutputs.remove(position);
            zoneInputs.remove(position);
            altXList.remove(position);
            altYList.remove(position);
            altZoneList.remove(position);
        }
    }

    /**
     * Builds a Coordinate for each row that isRowConvertible accepts for the given pair of
     * systems, carrying the row id and all six input and output strings. A row without outputs,
     * whether from convert or fillRows, is skipped.
     */
    public List<Coordinate> getConvertedRows(CoordinateSystem fromSystem, CoordinateSystem toSystem) {
        List<Coordinate> convertibleRows = new ArrayList<Coordinate>();
        // Every row is scanned, so a row with a null x input does not hide the rows after it.
        for (int i = 0; i < xInputs.size(); i++) {
            if (isRowConvertible(i, fromSystem, toSystem)) {
                convertibleRows.add(new Coordinate(ids.get(i),xInputs.get(i), yInputs.get(i), xOutputs.get(i),
                        yOutputs.get(i), zoneInputs.get(i), zoneOutputs.get(i)));
            }
        }
        return convertibleRows;
    }

    /**
     * Collects the alternate results of rows where both alternate x and y are set; the zone may be
     * null. Entries carry no id or row index, so result positions stop matching row positions once
     * any row is skipped.
     */
    public List<Coordinate> getAlternateRows() {
        List<Coordinate> alternateRows = new ArrayList<Coordinate>();
        for (int i = 0; i < xInputs.size(); i++) {
            if (altXList.get(i) != null && altYList.get(i) != null) {
                alternateRows.add(new Coordinate(altXList.get(i),altYList.get(i), altZoneList.get(i)));
            }
        }
        return alternateRows;
    }

    public boolean isInputVisible() {
        return inputVisible;
    }

    /**
     * Overwrites slot i of each list for every i below coordinates.size() using set. Every list
     * must therefore already hold that many entries, or set throws IndexOutOfBoundsException. The
     * parameter shadows the coordinates field, which stays unchanged, as do the alternate lists.
     * No refresh is triggered.
     */
    public void fillRows(List<Coordinate> coordinates) {
        for (int i = 0; i < coordinates.size(); i++) {
            Coordinate coordinate = coordinates.get(i);
            ids.set(i, coordinate.getId());
            xInputs.set(i, coordinate.getxIn());
            yInputs.set(i, coordinate.getyIn());
            xOutputs.set(i, coordinate.getxOut());
            yOutputs.set(i, coordinate.getyOut());
            zoneInputs.set(i, coordinate.getZoneIn());
            zoneOutputs.set(i, coordinate.getZoneOut());
        }
    }

    /**
     * Takes effect as rows are next bound, since only getView applies it.
     */
    public void setInputVisible(boolean inputVisible) {
        this.inputVisible = inputVisible;
    }

    public void setOutputVisible(boolean outputVisible) {
        this.outputVisible = outputVisible;
    }
}
