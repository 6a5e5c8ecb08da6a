/*
 * A Swing text view draws the grid of an HTML table that is already laid out by a wrapped BoxView.
 * On each paint it clears its two allocation maps and walks every TR row and every TD or TH cell.
 * For each cell it draws up to four border lines, with width and color resolved from the cell's
 * CSS attributes, and fills the cell with a translucent highlight when the EditorDocument's
 * elements collection holds that cell's element. It then records the cell's rectangle under both
 * the cell view and its element. A running rowOffset, carried between paints, shifts every drawn y
 * coordinate after the row count changes. The view reports zero spans and insets, sends
 * modelToView to the box view, and sends viewToModel through one row of it.
 */
package obnotia.administration.editors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * Paints only the table's lines and highlights, never text; all geometry comes from the wrapped
 * box view's child allocations, and the fields below carry state from one paint to the next.
 */
public class TableBorderView extends View {

	/**
	 * Table box view supplied at construction; paint reads its rows and height, and modelToView
	 * and viewToModel delegate to it or to its rows.
	 */
	BoxView boxView;
	/**
	 * System text highlight color with alpha 125 of 255, so a selected cell's content stays
	 * visible beneath the fill.
	 */
	Color selectionColor;
	/**
	 * Y of the first row, recorded only on a paint where the row count matched the previous paint;
	 * the next count change measures against it.
	 */
	int lastRowY=0;
	/**
	 * Despite the name, holds the box view's child count from an earlier paint; -1 means paint has
	 * not yet run.
	 */
	int firstRowIndex=-1;
	/**
	 * Child count of the box view on the latest paint; paint compares it with firstRowIndex to
	 * detect added or removed rows.
	 */
	int lastRowIndex=-1;


	/**
	 * Accumulated vertical shift in pixels, subtracted from every cell's y before drawing and
	 * storing; it only ever grows by the first row's movement.
	 */
	int rowOffset=0;
	int spanCount=0;
	boolean enabled=true;

	boolean highlightEnabled;
	/**
	 * Dash pattern of 2 units on and 2 off, used by dashedStroke.
	 */
	static float dash[] = { 2.0f };
	/**
	 * One-unit wide stroke with butt caps that applies the two-unit dash pattern from the start of
	 * each line.
	 */
	static BasicStroke dashedStroke=new BasicStroke(
	          1.0f, //width
	          BasicStroke.CAP_BUTT, //cap
	          BasicStroke.JOIN_MITER, //join
                1.0f, //miter limit
	          dash, //dash
	          0.0f //dash_phase
     );
	boolean dirty=false;
	/**
	 * Reused rectangle that serves as the table allocation for row layout: x, y and width come
	 * from the paint allocation, height from the box view.
	 */
	Rectangle bounds=new Rectangle(0,0,0,0);
	/**
	 * Border size parsed from the table element; a value above zero makes paintCellBorders draw
	 * Swing Border objects instead of per-side lines.
	 */
	int borderSize=0;
	/**
	 * Maps each cell view to a copy of its painted rectangle; rebuilt on every paint, so it only
	 * reflects the latest one.
	 */
	Hashtable viewAllocations=new Hashtable();
	/**
	 * Maps each cell element to a copy of its painted rectangle, filled in step with
	 * viewAllocations.
	 */
	Hashtable elementAllocations=new Hashtable();

		/**
		 * The view argument must be a BoxView, otherwise the cast throws ClassCastException at
		 * construction.
		 */
		public TableBorderView(Element elem,View view,boolean highlightEnabled){
			super(elem);

			this.boxView=(BoxView)view;


			// The channels are copied so the alpha can be set; for example a highlight of
			// (51,153,255) becomes (51,153,255,125).
			int red=SystemColor.textHighlight.getRed();
			int green=SystemColor.textHighlight.getGreen();
			int blue=SystemColor.textHighlight.getBlue();

			selectionColor=new Color(red,green,blue,125);

			this.highlightEnabled=highlightEnabled;

		}

		/**
		 * Exposes the wrapped box view so the style sheet's box painter can compute insets against
		 * it.
		 */
		public View getBoxView(){
			return boxView;
		}



		/**
		 * Errors anywhere in painting are caught as Throwable and printed, so a broken table never
		 * stops Swing from painting the rest of the document.
		 */
		public void paint(Graphics g, Shape allocation)
		{
			try
			{

				// Nothing can be drawn without an allocation or a graphics context, so both cases
				// return at once.
				if(allocation == null)
				{

					return;
				}
				if (g == null){
					return;
				}

				// The element must be an AbstractDocument.AbstractElement for this cast to
				// succeed.
				AbstractDocument.AbstractElement el=(AbstractDocument.AbstractElement)getElement();

				AttributeSet attr=el.getAttributes();
				attr.getAttribute(HTML.Attribute.BORDER);
				// Reads the table attribute whose key comes from decodeString; a non-null value is
				// parsed below as the border size.
				Object border=el.getAttribute(decodeString(""));

				// Clearing first makes the maps hold only the cells found in this paint, with no
				// stale rectangles from removed cells.
				viewAllocations.clear();
			        elementAllocations.clear();
				// The allocation must be a Rectangle; the clone keeps the caller's shape from
				// being changed.
				Rectangle rect=(Rectangle)allocation;
				rect=(Rectangle)rect.clone();
				bounds.x=rect.x;
				bounds.y=rect.y;
                  bounds.width=rect.width;
                  // Height comes from the box view's own layout, not the allocation, so every row
                  // fits inside the rectangle passed to getChildAllocation.
                  bounds.height=boxView.getHeight();

				if (border!=null){
					try
					{
						// A value that is not a number throws and is caught below, which leaves
						// borderSize at whatever an earlier paint set, or 0.
						borderSize=Integer.parseInt((String)border);

						try
						{
							int elementCount=borderSize;
							if (elementCount>0){
								EditorDocument doc=(EditorDocument)getDocument();
								elementCount=doc.elements.size();
							}
						}
						catch (Exception e){
						}
					}
					catch (Exception e)
					{
						//no border size
					}
				}

				// All drawing needs Graphics2D for stroke control; with a plain Graphics only the
				// maps are cleared and bounds.y is shifted.
				if (g instanceof Graphics2D){
					boolean dashed=false;

					((Graphics2D)g).getStroke();
					// Table margins in pixels, subtracted from every cell rectangle so the lines
					// line up with the table's content box.
					double tableTopMargin=0;
					double leftMargin=0;

							// isDefined checks only this attribute set, not its parents, so only a
							// margin set on the table itself shifts the cells; the int cast drops
							// any fraction.
							try{
								AttributeSet attribs=boxView.getAttributes();


								Object value = attribs.getAttribute(CSS.Attribute.MARGIN_TOP);
								if(value != null){
									boolean defined = boxView.getAttributes().isDefined(CSS.Attribute.MARGIN_TOP);
									if (defined){
										String val = boxView.getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP).toString();

										tableTopMargin=(int)HtmlEditorUtils.toPixels(val);

									}

								}

							}
							catch (Throwable th){

							}

							try
							{
								StyleSheet sheet = ((HTMLDocument)getElement().getDocument()).getStyleSheet();
								StyleSheet.BoxPainter boxPainter=sheet.getBoxPainter(attr);

								double bottomInset=boxPainter.getInset(View.BOTTOM, getBoxView());

							}
							catch (Throwable th){
							}

							// Same lookup as the top margin, done for the left margin.
							try{
								AttributeSet attribs=boxView.getAttributes();


								Object value = attribs.getAttribute(CSS.Attribute.MARGIN_LEFT);
								if(value != null){
									boolean defined = boxView.getAttributes().isDefined(CSS.Attribute.MARGIN_LEFT);
									if (defined){
										String val = boxView.getAttributes().getAttribute(CSS.Attribute.MARGIN_LEFT).toString();

										leftMargin=(int)HtmlEditorUtils.toPixels(val);
									}

								}

							}
							catch (Throwable th){

							}
							try
							{
								StyleSheet sheet = ((HTMLDocument)getElement().getDocument()).getStyleSheet();
								StyleSheet.BoxPainter boxPainter=sheet.getBoxPainter(attr);
								double rightInset=boxPainter.getInset(View.RIGHT, getBoxView());
							}
							catch (Throwable th){

							}


					// On the first paint the current child count becomes the baseline, so the
					// first paint is never treated as a change.
					if (firstRowIndex==-1){
						firstRowIndex=boxView.getViewCount();

					}

					// A count that differs from the baseline marks this paint as one where rows
					// were added or removed.
					lastRowIndex=boxView.getViewCount();
					if (lastRowIndex==firstRowIndex)
						firstRowIndex=lastRowIndex;
					else
						dashed=true;


						// Only children tagged TR are handled; other children of the table box
						// view get no lines, highlight or map entry.
						for(int i=0; i<boxView.getViewCount(); i++){
							View row = boxView.getView(i);
							AbstractDocument.AbstractElement rowEl=(AbstractDocument.AbstractElement)row.getElement();
							if(rowEl.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TR)){
								// Each row's rectangle is placed within bounds, so it depends on
								// bounds.y and the height set above.
								Shape rowAllocation=boxView.getChildAllocation(i,bounds);
								Rectangle rowRect=(Rectangle)rowAllocation;

								if (dashed){
									if (i==0){

										// For example, lastRowY 20 with the first row now at 35
										// adds 15 to rowOffset; the baseline then moves to the new
										// count, so the next paint with that count is stable.
										rowOffset=rowOffset+rowRect.y-lastRowY;
										this.firstRowIndex=this.lastRowIndex;
									}
								}
								if (i==0&&!dashed){
									// On stable paints the first row's y becomes the reference for
									// measuring the next change.
									lastRowY=rowRect.y;
								}
								// TD and TH cells are both handled; other children of a row are
								// skipped.
								for(int j=0; j<row.getViewCount(); j++){
									View cell = row.getView(j);
									AbstractDocument.AbstractElement cellEl=(AbstractDocument.AbstractElement)cell.getElement();
									boolean tagFound=cellEl.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TD);
									if (!tagFound)
										tagFound=cellEl.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TH);
									if(tagFound){
										// Each cell rectangle is a fresh shape from
										// getChildAllocation, so shifting it by the margins does
										// not change the row's layout.
										Rectangle cellRect=(Rectangle)row.getChildAllocation(j,rowAllocation);
										cellRect.x-=(int)leftMargin;
										cellRect.y-=(int)tableTopMargin;

										g.setColor(Color.lightGray);

										// Each side reads its width first and draws only when it
										// is above zero, so a cell with no border styling gets no
										// lines.
										int bottom=getBottomBorderWidth(cellEl.getAttributes(),cell.getElement());
										if (bottom>0){

											// The current stroke is saved and put back after the
											// line, so one side's width does not carry over to the
											// next side or to the highlight.
											Stroke borderStroke=((Graphics2D)g).getStroke();
											g.setColor(getBottomBorderColor(cell.getAttributes()));
											((Graphics2D)g).setStroke(new BasicStroke(bottom));
											// The line reaches past the cell by its own width on
											// each side to meet the side borders; with x=10,
											// width=50 and bottom=2 it runs from 8 to 62.
											g.drawLine(cellRect.x-bottom,cellRect.y-rowOffset+cellRect.height,cellRect.x+cellRect.width+bottom,cellRect.y-rowOffset+cellRect.height);
											((Graphics2D)g).setStroke(borderStroke);
										}



										int top=getTopBorderWidth(cell.getAttributes(),cell.getElement());
										if (top>0){

												Stroke borderStroke=((Graphics2D)g).getStroke();
												g.setColor(getTopBorderColor(cell.getAttributes()));
												((Graphics2D)g).setStroke(new BasicStroke(top));
												// The top edge sits at the cell's y less rowOffset,
												// the same shift the stored rectangle gets below.
												g.drawLine(cellRect.x-top,cellRect.y-rowOffset,cellRect.x+cellRect.width+top,cellRect.y-rowOffset);

												((Graphics2D)g).setStroke(borderStroke);
											}

										int right=getRightBorderWidth(cell.getAttributes(),cell.getElement());
										if (right>0){

											Stroke borderStroke=((Graphics2D)g).getStroke();
											g.setColor(getRightBorderColor(cell.getAttributes()));
											((Graphics2D)g).setStroke(new BasicStroke(right));
											// The right line sits width pixels outside the cell:
											// x=10, width=50, right=3 puts it at x=63.
											g.drawLine(cellRect.x+cellRect.width+right,cellRect.y-rowOffset,cellRect.x+cellRect.width+right,cellRect.y-rowOffset+cellRect.height);

											((Graphics2D)g).setStroke(borderStroke);
										}

										int left=getLeftBorderWidth(cell.getAttributes(),cell.getElement());
										if (left>0){

											Stroke borderStroke=((Graphics2D)g).getStroke();
											g.setColor(getLeftBorderColor(cell.getAttributes()));
											((Graphics2D)g).setStroke(new BasicStroke(left));
											// The left line sits width pixels to the left of the
											// cell's x, mirroring the right side.
											g.drawLine(cellRect.x-left,cellRect.y-rowOffset,cellRect.x-left,cellRect.y-rowOffset+cellRect.height);

											((Graphics2D)g).setStroke(borderStroke);
										}

										// A cell is selected when the document's elements
										// collection holds its element; the fill is drawn after
										// the borders, so it tints them as well.
										boolean selected=((EditorDocument)getDocument()).elements.contains(cellEl);
										if (selected){
											g.setColor(selectionColor);
											// Paint mode replaces any XOR mode left on the
											// graphics context, so the translucent fill blends
											// normally.
											g.setPaintMode();
											g.fillRect(cellRect.x,cellRect.y-rowOffset,cellRect.width,cellRect.height);
										}

										// The stored rectangle has rowOffset applied, so map users
										// get the position as drawn, not as laid out; each map
										// gets its own clone.
										cellRect.y=cellRect.y-rowOffset;
										viewAllocations.put(cell,cellRect.clone());
										elementAllocations.put(cellEl,cellRect.clone());
									}

								}

							}
						}


				}
				// bounds keeps the shift after the paint ends, so its y reflects rowOffset for any
				// later reader.
				bounds.y=bounds.y-rowOffset;


			}
			catch(Throwable th){
				// The stack trace is printed and the error swallowed, so a failure skips the rest
				// of this table's lines for this paint only.
				th.printStackTrace();
			}
		}

		/**
		 * Descends only into row children whose tag is TR, handing each of their children, with
		 * its allocation, to paintChildViews; any error ends the loop silently.
		 */
		void paintRowCells(View row, Shape rowAllocation,Graphics g){

			try{
			for(int j=0; j<row.getViewCount(); j++){
				View cell = row.getView(j);
				AbstractDocument.AbstractElement cellEl=(AbstractDocument.AbstractElement)cell.getElement();
				Shape cellAllocation=row.getChildAllocation(j,rowAllocation);
				if(cellEl.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TR)){

				for (int k=0;k<cell.getViewCount();k++){
					View childView=cell.getView(k);
					paintChildViews(childView,g,cell.getChildAllocation(k,cellAllocation));

				}
				}
			}
			}
			catch(Throwable th){
			}
		}
		/**
		 * Paints a child only when both string checks against decodeString results pass: first the
		 * child's CSS box through the style sheet's box painter, then the child itself, so the
		 * background lies under the content. Child allocations must be Rectangles for the cast.
		 */
		void paintChildViews(View cell, Graphics g,Shape cellRect){
			for (int i=0;i<cell.getViewCount();i++){
				View childView=cell.getView(i);
				Rectangle rect=(Rectangle)cell.getChildAllocation(i,cellRect);

				if (HTMLEditor.javaVersion.startsWith(decodeString(""))){
					if (childView.getClass().getName().equals(decodeString(""))){
						((HTMLDocument)getDocument()).getStyleSheet().getBoxPainter(childView.getAttributes()).paint(g,rect.x,rect.y,rect.width,rect.height,this);

						childView.paint(g,rect);
					}
				}
			}
	}

		/**
		 * Works out the cell's box from its layout width, padding and margins, then draws the
		 * borders. With borderSize above zero it paints a Swing Border chosen by style and
		 * returns. Otherwise it draws each side as a line with a stroke matched to that side's
		 * style.
		 */
		public void paintCellBorders(View cell,Rectangle cellRect,Graphics g){
			int size=borderSize;
			AttributeSet set=boxView.getAttributes();
			Object value = set.getAttribute(CSS.Attribute.BORDER_STYLE);
			String style="";
			if (value!=null){
				style = boxView.getAttributes().getAttribute(CSS.Attribute.BORDER_STYLE).toString();
			}
			style=decodeString("");
			Border computedBorder=null;

			// The cell view must be a BoxView; its laid-out width is the starting point for the
			// padding and margin adjustments below.
			cellRect.width=((BoxView)cell).getWidth();
			value = cell.getAttributes().getAttribute(CSS.Attribute.PADDING_LEFT);
			String val="";
			if(value != null){
				boolean defined = cell.getAttributes().isDefined(CSS.Attribute.PADDING_LEFT);
				if (defined){
					val = cell.getAttributes().getAttribute(CSS.Attribute.PADDING_LEFT).toString();

					// Each horizontal padding adds its pixel value plus 1; with width 100 and a
					// left padding that toPixels turns into 4, the width becomes 105.
					cellRect.width=cellRect.width+(int)HtmlEditorUtils.toPixels(val)+1;


				}

			}
			value = cell.getAttributes().getAttribute(CSS.Attribute.PADDING_RIGHT);
			val="";
			if(value != null){
				boolean defined = cell.getAttributes().isDefined(CSS.Attribute.PADDING_RIGHT);
				if (defined){
					val = cell.getAttributes().getAttribute(CSS.Attribute.PADDING_RIGHT).toString();

					cellRect.width=cellRect.width+(int)HtmlEditorUtils.toPixels(val)+1;


				}

			}


			value = cell.getAttributes().getAttribute(CSS.Attribute.PADDING_TOP);
			val="";
			if(value != null){
				boolean defined = cell.getAttributes().isDefined(CSS.Attribute.PADDING_TOP);
				if (defined){
					val = cell.getAttributes().getAttribute(CSS.Attribute.PADDING_TOP).toString();

					HtmlEditorUtils.toPixels(val);


				}

			}

			value = cell.getAttributes().getAttribute(CSS.Attribute.PADDING_BOTTOM);
			val="";
			if(value != null){
				boolean defined = cell.getAttributes().isDefined(CSS.Attribute.PADDING_BOTTOM);
				if (defined){
					val = cell.getAttributes().getAttribute(CSS.Attribute.PADDING_BOTTOM).toString();

					HtmlEditorUtils.toPixels(val);


				}

			}

			value = cell.getAttributes().getAttribute(CSS.Attribute.MARGIN_BOTTOM);
			val="";
			if(value != null){
				boolean defined = cell.getAttributes().isDefined(CSS.Attribute.MARGIN_BOTTOM);
				if (defined){
					val = cell.getAttributes().getAttribute(CSS.Attribute.MARGIN_BOTTOM).toString();

					// A bottom margin grows the height by its pixels plus 1.
					cellRect.height=cellRect.height+(int)HtmlEditorUtils.toPixels(val)+1;


				}

			}


			value = cell.getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP);
			val="";
			if(value != null){
				boolean defined = cell.getAttributes().isDefined(CSS.Attribute.MARGIN_TOP);
				if (defined){
					val = cell.getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP).toString();

					// A top margin shrinks the height but still adds 1: height 30 with a margin of
					// 5 gives 26.
					cellRect.height=cellRect.height-(int)HtmlEditorUtils.toPixels(val)+1;


				}

			}

			value = cell.getAttributes().getAttribute(CSS.Attribute.MARGIN_LEFT);
			val="";
			if(value != null){
				boolean defined = cell.getAttributes().isDefined(CSS.Attribute.MARGIN_LEFT);
				if (defined){
					val = cell.getAttributes().getAttribute(CSS.Attribute.MARGIN_LEFT).toString();

					// A left margin narrows the width by its pixels, then adds 1.
					cellRect.width=cellRect.width-(int)HtmlEditorUtils.toPixels(val)+1;


				}

			}


			// The Border branches pass null as the component; the colors are given explicitly, and
			// the height is one pixel taller than the box.
			if (size>0){

				boolean matched=style.equals(decodeString(""));
				if (matched){
					Color gray=getBorderColor(boxView.getAttributes());
					// Lowered etched border using lighter and darker shades of the table's border
					// color, so the effect follows the chosen color rather than a fixed gray.
					computedBorder=new EtchedBorder(EtchedBorder.LOWERED,gray.brighter(),gray.darker());
					computedBorder.paintBorder(null,g,cellRect.x,cellRect.y,cellRect.width,cellRect.height+1);

					return;
				}
				matched=style.equals(decodeString(""));
				if (matched){
					Color gray=getBorderColor(boxView.getAttributes());
					// Same as the lowered case, but raised.
					computedBorder=new EtchedBorder(EtchedBorder.RAISED,gray.brighter(),gray.darker());
					computedBorder.paintBorder(null,g,cellRect.x,cellRect.y,cellRect.width,cellRect.height+1);

					return;
				}
				matched=style.equals(decodeString(""));
				if (matched){
					Color gray=getBorderColor(boxView.getAttributes());
					// A single-pixel LineBorder in the table's border color.
					computedBorder=new LineBorder(gray);
				}

				computedBorder.paintBorder(null,g,cellRect.x,cellRect.y,cellRect.width,cellRect.height+1);
				return;

			}

			StyleSheet sheet = ((HTMLDocument)getElement().getDocument()).getStyleSheet();
			StyleSheet.BoxPainter boxPainter=sheet.getBoxPainter(boxView.getElement().getAttributes());

			int bottomInset=(int)boxPainter.getInset(View.BOTTOM, getBoxView());
			int topInset=(int)boxPainter.getInset(View.TOP, getBoxView());

			// Each side below follows the same pattern: width above zero, color and style from the
			// cell, a stroke from createStroke, the previous stroke put back afterwards.
			int bottom=getBottomBorderWidth(cell.getAttributes(),cell.getElement());

			if (bottom>0){

				Stroke borderStroke=((Graphics2D)g).getStroke();
				g.setColor(getBottomBorderColor(cell.getAttributes()));
				String borderStyle=getBottomBorderStyle(cell.getAttributes());
				Stroke cellStroke=createStroke(borderStroke,bottom,borderStyle);

				((Graphics2D)g).setStroke(cellStroke);
				g.drawLine(cellRect.x-bottom,cellRect.y-rowOffset+cellRect.height,cellRect.x+cellRect.width+bottom,cellRect.y-rowOffset+cellRect.height);
				// For one style a second parallel line is drawn twice the width away; with
				// bottom=2 and the lower edge at y=50 it lands at y=54.
				if (borderStyle.equals(decodeString(""))){
					((Graphics2D)g).drawLine(cellRect.x,cellRect.y-rowOffset+cellRect.height+2*bottom,cellRect.x+cellRect.width,cellRect.y-rowOffset+cellRect.height+2*bottom);
				}
				((Graphics2D)g).setStroke(borderStroke);

			}

			int top=getTopBorderWidth(cell.getAttributes(),cell.getElement());
			if (top>0){

				Stroke borderStroke=((Graphics2D)g).getStroke();
				g.setColor(getTopBorderColor(cell.getAttributes()));
				String borderStyle=getTopBorderStyle(cell.getAttributes());
				Stroke cellStroke=createStroke(borderStroke,top,borderStyle);
				((Graphics2D)g).setStroke(cellStroke);

				g.drawLine(cellRect.x-top,cellRect.y-rowOffset,cellRect.x+cellRect.width+top,cellRect.y-rowOffset);
				// The second top line sits above the cell, twice the width up from the top edge.
				if (borderStyle.equals(decodeString(""))){
					((Graphics2D)g).drawLine(cellRect.x,cellRect.y-rowOffset-2*top,cellRect.x+cellRect.width,cellRect.y-rowOffset-2*top);
				}
				((Graphics2D)g).setStroke(borderStroke);

			}
			int right=getRightBorderWidth(cell.getAttributes(),cell.getElement());
			if (right>0){

				Stroke borderStroke=((Graphics2D)g).getStroke();
				g.setColor(getRightBorderColor(cell.getAttributes()));
				String borderStyle=getRightBorderStyle(cell.getAttributes());
				Stroke cellStroke=createStroke(borderStroke,right,borderStyle);
				((Graphics2D)g).setStroke(cellStroke);
				g.drawLine(cellRect.x+cellRect.width+right,cellRect.y-rowOffset,cellRect.x+cellRect.width+right,cellRect.y-rowOffset+cellRect.height);
				// The second right line sits twice the width to the right of the cell's right
				// edge.
				if (borderStyle.equals(decodeString(""))){
					((Graphics2D)g).drawLine(cellRect.x+cellRect.width+2*right,cellRect.y-rowOffset,cellRect.x+cellRect.width+2*right,cellRect.y-rowOffset+cellRect.height);
				}
				((Graphics2D)g).setStroke(borderStroke);

			}
			int left=getLeftBorderWidth(cell.getAttributes(),cell.getElement());
			if (left>0){

				String borderStyle=getLeftBorderStyle(cell.getAttributes());
				Stroke borderStroke=((Graphics2D)g).getStroke();
				g.setColor(getLeftBorderColor(cell.getAttributes()));
				Stroke cellStroke=createStroke(borderStroke,left,borderStyle);
				((Graphics2D)g).setStroke(cellStroke);
				g.drawLine(cellRect.x-left,cellRect.y-rowOffset,cellRect.x-left,cellRect.y-rowOffset+cellRect.height);
				// The second left line sits twice the width to the left of the cell's x.
				if (borderStyle.equals(decodeString(""))){
					((Graphics2D)g).drawLine(cellRect.x-2*left,cellRect.y-rowOffset,cellRect.x-2*left,cellRect.y-rowOffset+cellRect.height);
				}
				((Graphics2D)g).setStroke(borderStroke);

			}
		}


		/**
		 * Chooses the stroke for a border style: the long seven-unit dash pattern, the two-unit
		 * dot pattern, or a solid stroke, all at the given width; borderStyle must not be null.
		 */
		public Stroke createStroke(Stroke borderStroke,int width,String borderStyle){
			Stroke cellStroke=null;
						if (borderStyle.equals(decodeString(""))){
							cellStroke=new BasicStroke(
						          width, //width
						          BasicStroke.CAP_BUTT, //cap
						          BasicStroke.JOIN_MITER, //join
					                1.0f, //miter limit
						          dashLong, //dash
						          0.0f //dash_phase
					              );
						}
						else if (borderStyle.equals(decodeString(""))){
							cellStroke=new BasicStroke(
						          width, //width
						          BasicStroke.CAP_BUTT, //cap
						          BasicStroke.JOIN_MITER, //join
					              1.0f, //miter limit
						          dot, //dash
						          0.0f //dash_phase
					              );
						}
						else{
							cellStroke=new BasicStroke(width);
						}

			return cellStroke;

		}
		/**
		 * Dash arrays for createStroke; as instance fields they are set up at construction, before
		 * any paint calls createStroke.
		 */
		float[] dot = { 2.0f };
		float dashLong[] = { 7.0f };
		/**
		 * Uses border-color when present and not equal to a fixed string; otherwise it falls back
		 * to the border shorthand. resolveColor gives gray when neither key is set.
		 */
		public Color getBorderColor(AttributeSet attribs){


			Object value = attribs.getAttribute(CSS.Attribute.BORDER_COLOR);
			if(value != null){
				String val = attribs.getAttribute(CSS.Attribute.BORDER_COLOR).toString();
				if (val.equalsIgnoreCase(decodeString("")))
					value = attribs.getAttribute(CSS.Attribute.BORDER);
				else
					return resolveColor(attribs,CSS.Attribute.BORDER_COLOR);

			}else{
				value = attribs.getAttribute(CSS.Attribute.BORDER);
			}
			return resolveColor(attribs,value!=null?CSS.Attribute.BORDER:CSS.Attribute.BORDER);
		}
		/**
		 * The side shorthand comes first; the reference comparison treats the Color.gray constant
		 * that resolveColor returns for a missing or unmatched key as no color found, and then
		 * falls back to border-color and then to border.
		 */
		public Color getTopBorderColor(AttributeSet attribs){


			Object value = attribs.getAttribute(CSS.Attribute.BORDER_TOP);
			if(value != null){
				Color color = resolveColor(attribs,CSS.Attribute.BORDER_TOP);
				if (color!=Color.gray)
					return color;
				else{
					value = attribs.getAttribute(CSS.Attribute.BORDER_COLOR);
				}

			}else{
				value = attribs.getAttribute(CSS.Attribute.BORDER_COLOR);
			}
			if(value != null){
				String val = attribs.getAttribute(CSS.Attribute.BORDER_COLOR).toString();
				if (val.equalsIgnoreCase(decodeString("")))
					value = attribs.getAttribute(CSS.Attribute.BORDER);
				else
					return resolveColor(attribs,CSS.Attribute.BORDER_COLOR);

			}else{
				value = attribs.getAttribute(CSS.Attribute.BORDER);
			}
			return resolveColor(attribs,value!=null?CSS.Attribute.BORDER:CSS.Attribute.BORDER);
		}

		/**
		 * Same order as getTopBorderColor, starting from border-bottom.
		 */
		public Color getBottomBorderColor(AttributeSet attribs){


			Object value = attribs.getAttribute(CSS.Attribute.BORDER_BOTTOM);
			if(value != null){
				Color color = resolveColor(attribs,CSS.Attribute.BORDER_BOTTOM);
				if (color!=Color.gray)
					return color;
				else{
					value = attribs.getAttribute(CSS.Attribute.BORDER_COLOR);
				}

			}else{
				value = attribs.getAttribute(CSS.Attribute.BORDER_COLOR);
			}
			if(value != null){
				String val = attribs.getAttribute(CSS.Attribute.BORDER_COLOR).toString();
				if (val.equalsIgnoreCase(decodeString("")))
					value = attribs.getAttribute(CSS.Attribute.BORDER);
				else
					return resolveColor(attribs,CSS.Attribute.BORDER_COLOR);

			}else{
				value = attribs.getAttribute(CSS.Attribute.BORDER);
			}
			return resolveColor(attribs,value!=null?CSS.Attribute.BORDER:CSS.Attribute.BORDER);
		}
		/**
		 * Same order as getTopBorderColor, starting from border-right.
		 */
		public Color getRightBorderColor(AttributeSet attribs){


			Object value = attribs.getAttribute(CSS.Attribute.BORDER_RIGHT);
			if(value != null){
				Color color = resolveColor(attribs,CSS.Attribute.BORDER_RIGHT);
				if (color!=Color.gray)
					return color;
				else{
					value = attribs.getAttribute(CSS.Attribute.BORDER_COLOR);
				}

			}else{
				value = attribs.getAttribute(CSS.Attribute.BORDER_COLOR);
			}
			if(value != null){
				String val = attribs.getAttribute(CSS.Attribute.BORDER_COLOR).toString();
				if (val.equalsIgnoreCase(decodeString("")))
					value = attribs.getAttribute(CSS.Attribute.BORDER);
				else
					return resolveColor(attribs,CSS.Attribute.BORDER_COLOR);

			}else{
				value = attribs.getAttribute(CSS.Attribute.BORDER);
			}
			return resolveColor(attribs,value!=null?CSS.Attribute.BORDER:CSS.Attribute.BORDER);
		}
		/**
		 * Same order as getTopBorderColor, starting from border-left.
		 */
		public Color getLeftBorderColor(AttributeSet attribs){


			Object value = attribs.getAttribute(CSS.Attribute.BORDER_LEFT);
			if(value != null){
				Color color = resolveColor(attribs,CSS.Attribute.BORDER_LEFT);
				if (color!=Color.gray)
					return color;
				else{
					value = attribs.getAttribute(CSS.Attribute.BORDER_COLOR);
				}

			}else{
				value = attribs.getAttribute(CSS.Attribute.BORDER_COLOR);
			}
			if(value != null){
				String val = attribs.getAttribute(CSS.Attribute.BORDER_COLOR).toString();
				if (val.equalsIgnoreCase(decodeString("")))
					value = attribs.getAttribute(CSS.Attribute.BORDER);
				else
					return resolveColor(attribs,CSS.Attribute.BORDER_COLOR);

			}else{
				value = attribs.getAttribute(CSS.Attribute.BORDER);
			}
			return resolveColor(attribs,value!=null?CSS.Attribute.BORDER:CSS.Attribute.BORDER);
		}
		/**
		 * Converts one attribute's value to a Color through the document's style sheet. A missing
		 * key gives Color.gray, which the side color getters read as not found.
		 */
		public Color resolveColor(AttributeSet attribs,Object key){
			Object value = attribs.getAttribute(key);
			if(value == null){
				return Color.gray;
				}

			String val = attribs.getAttribute(key).toString();
			// border-color holds just a color, so the whole value goes to stringToColor; the other
			// keys are shorthands that need a color picked out of them.
			if (key==CSS.Attribute.BORDER_COLOR){
				return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(val);
			}else{

			int offset = val.indexOf(decodeString(""));
			if (offset==-1){
				// Without the marker, the value is split on the decodeString delimiters, and the
				// first token that passes the prefix test or equals a listed name, ignoring case,
				// gives the color; tokens are checked in order.
				StringTokenizer st=new StringTokenizer(val,decodeString(""));
				while(st.hasMoreTokens()){
					String next=st.nextToken();
					if (next.startsWith("")){
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(next);
					}

					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
					if (next.equalsIgnoreCase(decodeString("")))
						return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(decodeString(""));
				}
				// A shorthand with no token that matches gives gray, so the side color getters
				// fall back to border-color.
				return Color.gray;
			}

			// With the marker present, the color text is cut from the marker's position and passed
			// to stringToColor.
			offset = val.indexOf(decodeString(""));


			return ((HTMLDocument)boxView.getElement().getDocument()).getStyleSheet().stringToColor(val.substring(offset, val.indexOf("", offset) + 1));
			}
		}

		/**
		 * An attribute keyed by a decodeString result wins over the side shorthand; without
		 * either, the general border value decides the style.
		 */
		public String getTopBorderStyle(AttributeSet attribs){

			Object value = attribs.getAttribute(decodeString(""));
			if(value != null){
			return getBorderStyle(attribs,decodeString(""));
			}

			value = attribs.getAttribute(CSS.Attribute.BORDER_TOP);
				return getBorderStyle(attribs,value!=null?CSS.Attribute.BORDER_TOP:CSS.Attribute.BORDER);
		}
		/**
		 * Same order as getTopBorderStyle, for the bottom side.
		 */
		public String getBottomBorderStyle(AttributeSet attribs){

			Object value = attribs.getAttribute(decodeString(""));
			if(value != null){
			return getBorderStyle(attribs,decodeString(""));
			}

			value = attribs.getAttribute(CSS.Attribute.BORDER_BOTTOM);
				return getBorderStyle(attribs,value!=null?CSS.Attribute.BORDER_BOTTOM:CSS.Attribute.BORDER);
		}
		/**
		 * Same order as getTopBorderStyle, for the left side.
		 */
		public String getLeftBorderStyle(AttributeSet attribs){

			Object value = attribs.getAttribute(decodeString(""));
			if(value != null){
			return getBorderStyle(attribs,decodeString(""));
			}

			value = attribs.getAttribute(CSS.Attribute.BORDER_LEFT);
				return getBorderStyle(attribs,value!=null?CSS.Attribute.BORDER_LEFT:CSS.Attribute.BORDER);
		}
		/**
		 * Same order as getTopBorderStyle, for the right side.
		 */
		public String getRightBorderStyle(AttributeSet attribs){

			Object value = attribs.getAttribute(decodeString(""));
			if(value != null){
			return getBorderStyle(attribs,decodeString(""));
			}

			value = attribs.getAttribute(CSS.Attribute.BORDER_RIGHT);
				return getBorderStyle(attribs,value!=null?CSS.Attribute.BORDER_RIGHT:CSS.Attribute.BORDER);
		}
		/**
		 * Returns a fixed style string: a default when the key is missing, otherwise the first of
		 * ten substring checks that matches. Order matters, because an earlier check wins when one
		 * name is part of another; with no match the last default is returned.
		 */
		public String getBorderStyle(AttributeSet attribs,Object key){
			Object value = null;

			value = attribs.getAttribute(key);
			if(value == null){
			return decodeString("");
			}

			String val = value.toString();
			int offset = 0;

			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				return decodeString("");
			}
			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				return decodeString("");
			}

			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				return decodeString("");
			}
			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				return decodeString("");
			}
			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				return decodeString("");
			}
			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				return decodeString("");
			}

			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				return decodeString("");
			}
			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				return decodeString("");
			}
			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				return decodeString("");
			}
			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				return decodeString("");
			}

			return decodeString("");
		}

		/**
		 * Order of precedence: the side width, then the side shorthand, then border-width, then
		 * border; each is looked up on the element through findElementStyle.
		 */
		public int getTopBorderWidth(AttributeSet attribs,Element el){

			Object value = HtmlEditorUtils.findElementStyle(el,CSS.Attribute.BORDER_TOP_WIDTH);
			if(value != null){
			return resolveBorderWidth(attribs,CSS.Attribute.BORDER_TOP_WIDTH,el);

			}else{
				value =HtmlEditorUtils.findElementStyle(el,CSS.Attribute.BORDER_TOP );
			}


			if(value != null){
				return resolveBorderWidth(attribs,CSS.Attribute.BORDER_TOP,el);

			}else{
				value = HtmlEditorUtils.findElementStyle(el,CSS.Attribute.BORDER_WIDTH);
			}

			return resolveBorderWidth(attribs,value!=null?CSS.Attribute.BORDER_WIDTH:CSS.Attribute.BORDER,el);
		}
		/**
		 * Same order as getTopBorderWidth, for the right side; static, so a caller needs no view.
		 */
		public static int getRightBorderWidth(AttributeSet attribs,Element el){

			Object value = HtmlEditorUtils.findElementStyle(el,CSS.Attribute.BORDER_RIGHT_WIDTH);
			if(value != null){
			return resolveBorderWidth(attribs,CSS.Attribute.BORDER_RIGHT_WIDTH,el);

			}else{
				value =HtmlEditorUtils.findElementStyle(el,CSS.Attribute.BORDER_RIGHT );
			}


			if(value != null){
				return resolveBorderWidth(attribs,CSS.Attribute.BORDER_RIGHT,el);

			}else{
				value = HtmlEditorUtils.findElementStyle(el,CSS.Attribute.BORDER_WIDTH);
			}

			return resolveBorderWidth(attribs,value!=null?CSS.Attribute.BORDER_WIDTH:CSS.Attribute.BORDER,el);
		}
		/**
		 * Same order as getTopBorderWidth, for the left side.
		 */
		public static int getLeftBorderWidth(AttributeSet attribs,Element el){

			Object value = HtmlEditorUtils.findElementStyle(el,CSS.Attribute.BORDER_LEFT_WIDTH);
			if(value != null){
			return resolveBorderWidth(attribs,CSS.Attribute.BORDER_LEFT_WIDTH,el);

			}else{
				value =HtmlEditorUtils.findElementStyle(el,CSS.Attribute.BORDER_LEFT);
			}


			if(value != null){
				return resolveBorderWidth(attribs,CSS.Attribute.BORDER_LEFT,el);

			}else{
				value = HtmlEditorUtils.findElementStyle(el,CSS.Attribute.BORDER_WIDTH);
			}

			return resolveBorderWidth(attribs,value!=null?CSS.Attribute.BORDER_WIDTH:CSS.Attribute.BORDER,el);
		}
		/**
		 * Turns a border value into whole pixels, returning 0 when the key is missing or nothing
		 * parses.
		 */
		public static int resolveBorderWidth(AttributeSet attribs,Object key,Element el){
			Object value = HtmlEditorUtils.findElementStyle(el,(CSS.Attribute)key);
			if(value == null){
				return 0;
			}

			String val = value.toString();
			int offset = 0;

			// When the first marker occurs, the text before it is trimmed and only its last
			// space-separated word is parsed; for text 'solid 3' before the marker the result is
			// 3.
			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				String part=val.substring(0,val.indexOf(decodeString(""))).trim();
				int index=part.indexOf(" ");
				if (index!=-1){
					part=part.substring(part.lastIndexOf(" ")).trim();
				}
				// A part that does not parse gives 0 right away, without trying the keyword checks
				// below.
				try{
					return Integer.parseInt(part);
				}
				catch (Throwable th){
					return 0;
				}
			}

			// Same handling as above for a second marker.
			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				String part=val.substring(0,val.indexOf(decodeString(""))).trim();
				int index=part.indexOf(" ");
				if (index!=-1){
					part=part.substring(part.lastIndexOf(" ")).trim();
				}
				try{
					return Integer.parseInt(part);
				}
				catch (Throwable th){
					return 0;
				}
			}

			// Keyword matches give fixed widths of 2, 5, 10 and 4, checked in that order, so the
			// first keyword found decides.
			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				return 2;
			}
			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				return 5;
			}
			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				return 10;
			}

			offset = val.indexOf(decodeString(""));
			if(offset != -1){
				return 4;
			}

			// A bare number such as "3" parses to 3; any other text gives 0.
			try{
				return Integer.parseInt(val);
			}
			catch (Throwable th){
				return 0;
			}
		}
		/**
		 * Same order as getTopBorderWidth, for the bottom side.
		 */
		public int getBottomBorderWidth(AttributeSet attribs,Element el){

			Object value = HtmlEditorUtils.findElementStyle(el,CSS.Attribute.BORDER_BOTTOM_WIDTH);
			if(value != null){
			return resolveBorderWidth(attribs,CSS.Attribute.BORDER_BOTTOM_WIDTH,el);

			}else{
				value = HtmlEditorUtils.findElementStyle(el,CSS.Attribute.BORDER_BOTTOM);
			}


			if(value != null){
				return resolveBorderWidth(attribs,CSS.Attribute.BORDER_BOTTOM,el);

			}else{
				value = HtmlEditorUtils.findElementStyle(el,CSS.Attribute.BORDER_WIDTH);
			}

			return resolveBorderWidth(attribs,value!=null?CSS.Attribute.BORDER_WIDTH:CSS.Attribute.BORDER,el);
		}
		/**
		 * Zero insets and spans mean a parent layout gives this view no space of its own; the
		 * table's size comes wholly from the box view.
		 */
		public int getLeftInset()
	    {return 0;
	    }
		 public int getRightInset()
	    {
		    return 0;
	    }

		 public float getMaximumSpan(int axis)
		{
			return 0;
		}

	  /**
	   * Gets the minimum span along an axis.
	   *
	   * @param axis may be either X_AXIS or Y_AXIS
	   * @return 0
	   */
	  public float getMinimumSpan(int axis)
	  {
			return 0;
	  }

	  /**
	   * Gets the preferred span along an axis.
	   *
	   * @param axis may be either X_AXIS or Y_AXIS
	   * @return 0
	   */
	  public float getPreferredSpan(int axis)
	  {
			return 0;
	  }

  /**
   * Provides a mapping from the document model coordinate space
   * to the coordinate space of the view mapped to it.
   *
   * @param pos the position to convert
   * @param a the allocated region to render into
   * @return the bounding box of the given position
   * @exception BadLocationException  if the given position does not represent a
   *   valid location in the associated document
   * @see View#modelToView
   */
  public Shape modelToView(int pos, Shape a, Position.Bias b)
       throws BadLocationException
  {

  	// Positions come from the box view with the same allocation, so caret and selection geometry
  	// match the table layout.
  	return boxView.modelToView(pos,a,b);

  }

  public float getAlignment(int axis){
  	return 0;
  }

  /**
   * Maps a view location to the model through the second-to-last row of the table.
   */
  public int viewToModel(float x, float y, Shape a, Position.Bias[] bias)
  {

  	// The box view needs at least two children for this index to be valid; with 5 rows, index 3 is
  	// used, and its allocation comes from the box view.
  	int count=boxView.getViewCount()-2;
  	View row=boxView.getView(count);
  	a=boxView.getChildAllocation(count,a);
  	return row.viewToModel(x,y,a,bias);
  }

  // XORs each character with a repeating five-value key
  private static String decodeString(String s){
  	// Empty input returns early because the do-while body runs once before the test and would
  	// otherwise read chars[0].
  	if (s.length() == 0) return "";
  	char[] chars=s.toCharArray();
  	int length=chars.length;
  	int i=0;
  	do{
  		int key;
  		// The position modulo 5 picks the key, so the key sequence repeats every five characters;
  		// index 7 uses the case 2 key.
  		switch (i%5){
  			case 0:
  				key=61;
  				break;
  			case 1:
  				key=61;
  				break;
  			case 2:
  				key=126;
  				break;
  			case 3:
  				key=83;
  				break;
  			default:
  				key=72;
  				break;
  		}
  		// XOR with the same key is its own inverse, so running a string through twice gives back
  		// the input.
  		chars[i]=(char)(chars[i]^key);
  		i++;
  	}while(i<length);
  	return new String(chars);
  }

}
