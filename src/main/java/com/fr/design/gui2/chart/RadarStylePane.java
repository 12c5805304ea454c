/*
 * Builds a Swing editor for a radar chart style, with fill, line and marker check boxes, an alpha
 * slider, a marker-size slider and a preview image. initComponents builds the controls and fills
 * them from a new default RadarChartStyle. populate copies a given style into the controls and
 * keeps that instance. update writes the controls back into the same instance and returns it. Any
 * check box change repaints the preview so it matches the current fill, line and marker
 * combination.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.style.RadarChartStyle;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Style Pane for Radar Chart
 * 
 */
public class RadarStylePane extends BasePane {

	/**
	 * Set only by populate; update mutates and returns this same object, so callers see their own
	 * style instance changed.
	 */
	private RadarChartStyle radarStyle;
	
	private JLabel            previewLabel;
    private JCheckBox         isFillCheckBox;
    private JCheckBox         isShowLineCheckBox;
    private JCheckBox         isShowMarkerCheckBox;
    private JSlider           alphaSlider;
    private JSlider           markerSizeSlider;
    
	public RadarStylePane(){
		initComponents();
	}
	protected void initComponents(){
		this.setLayout(new BorderLayout());
		JPanel northPane = createNorthPane();
		// Stacks the type, alpha and marker panels vertically in the order they are added below.
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
		
		JPanel typePane = new JPanel();
		northPane.add(typePane);
		typePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Type")));
		typePane.setLayout(new GridLayout(1,2));
		
		previewLabel = new JLabel();
		previewLabel.setHorizontalAlignment(JLabel.CENTER);
		typePane.add(previewLabel);
		JPanel typeControlPane = new JPanel();
		typePane.add(typeControlPane);
		typeControlPane.setLayout(new GridLayout(2,1));
		isFillCheckBox = new JCheckBox(DesignInter.getLocText("ChartF-Fill"));
		typeControlPane.add(isFillCheckBox);
		JPanel lineMarkerPane = new JPanel();
		typeControlPane.add(lineMarkerPane);
		lineMarkerPane.setLayout(new GridLayout(1,2));
		isShowLineCheckBox = new JCheckBox(DesignInter.getLocText("ChartFF-Line"));
		isShowMarkerCheckBox = new JCheckBox(DesignInter.getLocText("ChartF-Marker"));
		lineMarkerPane.add(isShowLineCheckBox);
		lineMarkerPane.add(isShowMarkerCheckBox);
		// The listeners are attached before the two setSelected(true) calls, so those calls
		// already refresh the preview when they change a box.
		isFillCheckBox.addItemListener(typeItemListener);
		isShowLineCheckBox.addItemListener(typeItemListener);
		isShowMarkerCheckBox.addItemListener(typeItemListener);
		isShowLineCheckBox.setSelected(true);
		isShowMarkerCheckBox.setSelected(true);
		// keep at least one of line and marker selected
		isShowLineCheckBox.addChangeListener(new ChangeListener() {
			
			// If the marker box is off, any attempt to clear the line box is undone at once, so
			// the line box stays checked.
			public void stateChanged(ChangeEvent evt) {
				if(isShowMarkerCheckBox.isSelected() == false){
					isShowLineCheckBox.setSelected(true);
				}
				
			}
		});
		isShowMarkerCheckBox.addChangeListener(new ChangeListener() {
			
			public void stateChanged(ChangeEvent evt) {
				// Mirror of the line rule: with line off, the marker box cannot be cleared.
				if(isShowLineCheckBox.isSelected() == false){
					isShowMarkerCheckBox.setSelected(true);
				}
				
			}
		});
		
		JPanel alphaPane = new JPanel();
		northPane.add(alphaPane);
		alphaPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				DesignInter.getLocText("ChartF-Alpha")+":"));
		alphaPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		
		// Integer steps 0 to 10 stand for alpha tenths; the starting value 5 means 0.5 until
		// populate replaces it.
		alphaSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 5);
		alphaSlider.setMajorTickSpacing(5);
		alphaSlider.setPaintTrack(true);
		alphaSlider.setPaintLabels(true);
		
		// slider values 0..10 are shown as alpha 0.0..1.0
		java.util.Hashtable alphaLabelHash = new java.util.Hashtable();
		// Labels only even steps, for example key 4 shows "0.4" and key 10 shows "1.0".
		for(int i=0; i<=10; i+=2) {
			alphaLabelHash.put(new Integer(i), new JLabel(""+(double)i/10));
		}
		alphaSlider.setLabelTable(alphaLabelHash);
		alphaPane.add(new JLabel(DesignInter.getLocText("ChartF-Alpha")+": "));
		alphaPane.add(alphaSlider);
		
		JPanel markerPane = new JPanel();
		northPane.add(markerPane);
		markerPane.setBorder(BorderFactory
				.createTitledBorder(BorderFactory.createEtchedBorder(), 
						DesignInter.getLocText("ChartF-Marker")));
		markerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		
		// Marker size runs 0 to 20 with labels every 2 ticks; the starting 5 is replaced by
		// populate.
		markerSizeSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, 5);
		markerSizeSlider.setMajorTickSpacing(2);
		markerSizeSlider.setPaintTrack(true);
		markerSizeSlider.setPaintLabels(true);
		
		markerPane.add(new JLabel(DesignInter.getLocText("Size")+": "));
		markerPane.add(markerSizeSlider);
        
		// Gives radarStyle a non-null value, so update works even if no caller has run populate
		// yet.
		populate(new RadarChartStyle());
		
		// Item events fire only on a real state change, so if populate left the boxes as they
		// were, no repaint happened; this call makes sure the preview is set.
		repaintPreviewLabel();
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initComponents registers it.
	 */
	ItemListener typeItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			repaintPreviewLabel();
		}
	};
	
	
	// picks the preview image matching the fill, line and marker selections
	private void repaintPreviewLabel(){
		// Stays null when every box is off, and then the label keeps its previous icon. For
		// example, fill on, line off and marker on loads radarStyle_F_M.png.
		Image image = null;
		if(isFillCheckBox.isSelected()){
			if(isShowLineCheckBox.isSelected()){
				image = Utils.
				readImage("/com/fr/design/gui2/images/chart/radarStyle_F_L.png");
				if(isShowMarkerCheckBox.isSelected()){
				image = Utils.
				readImage("/com/fr/design/gui2/images/chart/radarStyle_F_L_M.png");
				}
			}else{
				if(isShowMarkerCheckBox.isSelected()){
					image = Utils.
					readImage("/com/fr/design/gui2/images/chart/radarStyle_F_M.png");
					if(isShowLineCheckBox.isSelected()){
						image = Utils.
						readImage("/com/fr/design/gui2/images/chart/radarStyle_F_L_M.png");
					}
				}
			}
		}else{
			if(isShowLineCheckBox.isSelected()){
				image =Utils.
				readImage("/com/fr/design/gui2/images/chart/radarStyle_L.png");
				if(isShowMarkerCheckBox.isSelected()){
					image =Utils.
					readImage("/com/fr/design/gui2/images/chart/radarStyle_L_M.png");
				}
			}else{
				if(isShowMarkerCheckBox.isSelected()){
					image = Utils.
					readImage("/com/fr/design/gui2/images/chart/radarStyle_M.png");
					if(isShowLineCheckBox.isSelected()){
						image = Utils.
						readImage("/com/fr/design/gui2/images/chart/radarStyle_L_M.png");
					}
				}
			}
		}
		if(image != null){
			previewLabel.setIcon(new ImageIcon(image));
		}
	}
	
	public void populate(RadarChartStyle radarStyle){
		this.radarStyle = radarStyle;
		isFillCheckBox.setSelected(radarStyle.isFilled());
		isShowLineCheckBox.setSelected(radarStyle.isShowLine());
		isShowMarkerCheckBox.setSelected(radarStyle.isShowMarker());
		// Truncates to tenths: alpha 0.55 gives 5.5, which becomes slider value 5.
		alphaSlider.setValue((int)(radarStyle.getAlpha()*10));
		markerSizeSlider.setValue(radarStyle.getMarkerSize());
	}
	
	public RadarChartStyle update(){
		radarStyle.setFilled(isFillCheckBox.isSelected());
		radarStyle.setShowLine(isShowLineCheckBox.isSelected());
		radarStyle.setShowMarker(isShowMarkerCheckBox.isSelected());
		// Maps the step back to a fraction; for example, 7 becomes 0.7f.
		radarStyle.setAlpha((float)((double)alphaSlider.getValue()/10));
		radarStyle.setMarkerSize(markerSizeSlider.getValue());
		
		return radarStyle;
	}
}
