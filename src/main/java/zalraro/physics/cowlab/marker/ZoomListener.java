/*
 * Forwards every button action to ImagePanel.zoom, so each click advances the zoom cycle by one
 * step.
 */
package zalraro.physics.cowlab.marker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomListener implements ActionListener{
  private final ImagePanel panel;
  ZoomListener( ImagePanel panel ) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent event){
    panel.zoom();
  }
}
