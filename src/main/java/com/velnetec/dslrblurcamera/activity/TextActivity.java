/*
 * Text editor screen that styles a live preview and hands the rendered result back as a bitmap.
 * Typing in the EditText is mirrored into the SpacedTextView preview through a TextWatcher. Four
 * tabs switch between a format panel of seek bars, a font grid, a color grid and a shader panel.
 * Color and shader choices both act on the preview's Paint, while the shadow settings live in
 * shared fields that each shadow control reapplies together. Tapping the done image draws the
 * preview into a bitmap, passes it to Image_Edit_Activity.showBitmap and closes the screen.
 */
package com.velnetec.dslrblurcamera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.fensanix.dslrblurcamera.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import yuku.ambilwarna.AmbilWarnaDialog;

public class TextActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These are three sets of twelve drawables. The shader grid shows one set as thumbnails, and
     * ShaderItemClickListener decodes the tapped entry from the same set as the text texture, so a
     * grid position is an index into the array.
     */
    public static int[] shaderIdsFirst = {R.mipmap.g1, R.mipmap.g2, R.mipmap.g3, R.mipmap.g4, R.mipmap.g5, R.mipmap.g6,
            R.mipmap.g7, R.mipmap.g8, R.mipmap.g9, R.mipmap.g10, R.mipmap.g11, R.mipmap.g12};
    public static int[] shaderIdsThird = {R.mipmap.g25, R.mipmap.g26, R.mipmap.g27, R.mipmap.g28, R.mipmap.g29, R.mipmap.g30,
            R.mipmap.g31, R.mipmap.g32, R.mipmap.g33, R.mipmap.g34, R.mipmap.g35, R.mipmap.g36};
    public static int[] shaderIdsSecond = {R.mipmap.g13, R.mipmap.g14, R.mipmap.g15, R.mipmap.g16, R.mipmap.g17,
            R.mipmap.g18, R.mipmap.g19, R.mipmap.g20, R.mipmap.g21, R.mipmap.g22, R.mipmap.g23, R.mipmap.g24};
    GridView fontList;
    LinearLayout shaderPanel;
    private LinearLayout shadowBlurLayout;
    private SpacedTextView spacedTextView;
    private Context context;
    /**
     * Holds the last decoded shader texture; it stays assigned after a color choice clears the
     * Paint's shader.
     */
    private Bitmap shaderBitmap;
    private ShaderAdapter shaderAdapter;
    ImageView doneImage;
    SeekBar shadowRadiusSeek;
    TextView colorTab;
    TextView fontTab;
    TextView formatTab;
    TextView shaderTab;
    Button candyButton;
    /**
     * The shadow radius and offsets start at 0. They are shared with shadowColor by the three
     * shadow seek bars and the shadow color dialog, and each of these resends all four values.
     */
    int shadowRadius;
    ScrollView formatPanel;
    Button middleButton;
    /**
     * Selects the shader set on show: 0 is the first, 1 the second, 2 the third. It starts at 0 to
     * match the first set loaded in onCreate, and it must change together with the grid adapter,
     * or a tap decodes from a different set than the one displayed.
     */
    int shaderMode;
    SeekBar textSizeSeek;
    SeekBar letterSpacingSeek;
    Button thirdShaderButton;
    EditText textInput;
    SeekBar shadowXSeek;
    SeekBar shadowYSeek;
    int shadowX;
    int shadowY;
    GridView colorGrid;
    GridView shaderGrid;
    /**
     * Colors for the first eight swatches, indexed by grid positions 0 to 7; colorSwatches has a
     * ninth image at index 8 that opens the custom picker instead.
     */
    private int[] presetColors = new int[]{
            Color.parseColor("#0084FF"),
            Color.parseColor("#20CEF5"),
            Color.parseColor("#FFC300"),
            Color.parseColor("#FA3C4C"),
            Color.parseColor("#019587"),
            Color.parseColor("#13CF13"),
            Color.parseColor("#FF7E29"),
            Color.parseColor("#E68585")};
    private final int[] colorSwatches = { R.mipmap.color1, R.mipmap.color2, R.mipmap.color3, R.mipmap.color4,
            R.mipmap.color5, R.mipmap.color6, R.mipmap.color7, R.mipmap.color8, R.mipmap.color };
    /**
     * Asset font file names in grid order. FontItemClickListener repeats the same names by
     * position, so adding or reordering a font means changing both, with names matching the asset
     * files exactly.
     */
    private final String[] fontFiles = new String[] { "a.ttf", "b.ttf", "c.ttf", "d.TTF", "e.TTF", "g.TTF", "h.TTF",
            "i.TTF", "j.TTF", "k.TTF", "l.TTF", "m.TTF", "n.OTF", "o.TTF", "fofbb_reg.otf", "font20.ttf", "Wedgie Regular.ttf",
            "ReliefGrotesk.ttf" , "Alpenkreuzer.ttf" , "barbatrick.ttf" , "Big Lou.ttf" , "ENDEAVOURFOREVER.TTF"};
    /**
     * The last color confirmed in the custom picker; it seeds that picker the next time it opens.
     * Taps on preset swatches do not update it.
     */
    int textColor = Color.RED;
    /**
     * Starting color of the shadow color dialog. Nothing in this class reassigns it, so that
     * dialog always opens on white.
     */
    private int pickerInitialColor = Color.WHITE;
    private int shadowColor = Color.WHITE;

    /**
     * Opens the custom text color dialog. On OK the paint shader is cleared first, because a Paint
     * with a shader draws the shader instead of its color; the color is then applied and
     * remembered in textColor.
     */
    public void showColorPicker() {
        new AmbilWarnaDialog(TextActivity.this, this.textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                TextActivity.this.spacedTextView.getPaint().setShader(null);
                TextActivity.this.spacedTextView.setTextColor(color);
                TextActivity.this.textColor = color;
            }
        }).show();
    }

    /**
     * Font grid adapter: each cell shows the word "Text" drawn in the font at that position.
     */
    public class FontAdapter extends BaseAdapter {
        final TextActivity owner;
        String[] fontNames;
        Context context;

        public FontAdapter(TextActivity owner, Context context, String[] fontNames) {
            this.owner = owner;
            this.context = context;
            this.fontNames = fontNames;

        }

        @Override
        public int getCount() {
            return fontNames.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View viewCell = owner.getLayoutInflater().inflate(R.layout.spinner1, parent, false);
            final TextView fontNameTextView = (TextView) viewCell
                    .findViewById(R.id.textView);
            fontNameTextView.setText(fontNames[position]);

            // The typeface is loaded from assets on every getView call, and the font name set just
            // above is replaced by the sample word.
            final Typeface font = Typeface.createFromAsset(
                    this.context.getAssets(), fontNames[position]);

            fontNameTextView.setTypeface(font);
            fontNameTextView.setText("Text");

            return viewCell;
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Only non-blank text is rendered; empty or all-whitespace input just closes the
            // screen without a bitmap. getText here returns the raw text, not the spaced string.
            case R.id.imgdone:

                if (this.spacedTextView.getText() != null
                        && this.spacedTextView.getText().toString().trim().length() > 0) {

                    // The bitmap takes the preview's current laid-out size, and draw paints its
                    // text, shader and shadow onto it.
                    Bitmap imgBitmap = Bitmap.createBitmap(
                            this.spacedTextView.getWidth(),
                            this.spacedTextView.getHeight(),
                            Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(imgBitmap);

                    this.spacedTextView.draw(canvas);

                    Image_Edit_Activity.showBitmap(imgBitmap);

                }

                // Runs in both cases, so the screen closes whether or not a bitmap was sent.
                finish();

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.textactivity);
        ActionBar actionBar = getSupportActionBar();
        getSupportActionBar().hide();
        this.doneImage = (ImageView) findViewById(R.id.imgdone);
        this.doneImage.setOnClickListener(this);

        assert actionBar != null;
        this.textInput = (EditText) findViewById(R.id.txt4);
        // textWatcher is a field initializer, so it already exists when onCreate registers it
        // here.
        this.textInput.addTextChangedListener(this.textWatcher);
        this.spacedTextView = (SpacedTextView) findViewById(R.id.txt5);
        this.formatPanel = (ScrollView) findViewById(R.id.FontFormate);
        this.formatTab = (TextView) findViewById(R.id.btnFormat);
        this.fontTab = (TextView) findViewById(R.id.btnFonts);
        this.shaderTab = (TextView) findViewById(R.id.btnShader);
        this.colorTab = (TextView) findViewById(R.id.btnColor);
        this.letterSpacingSeek = (SeekBar) findViewById(R.id.seek_brightness);
        this.letterSpacingSeek.setOnSeekBarChangeListener(new LetterSpacingSeekListener());
        this.textSizeSeek = (SeekBar) findViewById(R.id.root);
        // Set before the listener is attached, so this does not resize the text now; the first
        // move by the user applies progress + 10.
        this.textSizeSeek.setProgress(20);
        this.textSizeSeek.setOnSeekBarChangeListener(new TextSizeSeekListener());
        this.shadowBlurLayout = (LinearLayout) findViewById(R.id.shadowblur);
        this.shadowBlurLayout.setOnClickListener(new ShadowColorClickListener());
        this.shadowRadiusSeek = (SeekBar) findViewById(R.id.shader_layout);
        this.shadowRadiusSeek.setOnSeekBarChangeListener(new ShadowRadiusSeekListener());
        this.shadowXSeek = (SeekBar) findViewById(R.id.shadowcolor);
        this.shadowXSeek.setOnSeekBarChangeListener(new ShadowXSeekListener());
        this.shadowYSeek = (SeekBar) findViewById(R.id.shadowx);
        this.shadowYSeek.setOnSeekBarChangeListener(new ShadowYSeekListener());
        this.fontList = (GridView) findViewById(R.id.lstList);
        this.fontList.setAdapter(new FontAdapter(this, this,
                this.fontFiles));
        this.fontList.setOnItemClickListener(new FontItemClickListener(this));
        this.colorGrid = (GridView) findViewById(R.id.gridview_color);
        // The image adapter serves the color grid too, here showing the nine swatch drawables.
        this.colorGrid.setAdapter(new com.fensanix.dslrblurcamera.activity.ShaderAdapter(getApplicationContext(), this.colorSwatches));
        this.colorGrid.setOnItemClickListener(new ColorItemClickListener(this));
        this.shaderPanel = (LinearLayout) findViewById(R.id.setintensity);
        this.shaderGrid = (GridView) findViewById(R.id.gridview_shader);
        // Starts on the first shader set, matching shaderMode's default of 0.
        this.shaderAdapter = new ShaderAdapter(getApplicationContext(), shaderIdsFirst);
        this.shaderGrid.setAdapter(this.shaderAdapter);
        this.shaderGrid.setOnItemClickListener(new ShaderItemClickListener());
        this.candyButton = (Button) findViewById(R.id.candy);
        this.candyButton.setOnClickListener(new FirstShaderSetListener());
        this.middleButton = (Button) findViewById(R.id.middle);
        this.middleButton.setOnClickListener(new SecondShaderSetListener());
        this.thirdShaderButton = (Button) findViewById(android.support.v7.appcompat.R.id.tag_unhandled_key_event_manager);
        // Switches to the third set, changing the mode and the adapter together.
        this.thirdShaderButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TextActivity.this.shaderMode = 2;
                TextActivity.this.shaderAdapter = new ShaderAdapter(TextActivity.this.getApplicationContext(), TextActivity.shaderIdsThird);
                TextActivity.this.shaderGrid.setAdapter(TextActivity.this.shaderAdapter);
            }
        });
        // Each tab shows its own panel and hides the other three.
        this.formatTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TextActivity.this.formatPanel.setVisibility(View.VISIBLE);
                TextActivity.this.fontList.setVisibility(View.GONE);
                TextActivity.this.colorGrid.setVisibility(View.GONE);
                TextActivity.this.shaderPanel.setVisibility(View.GONE);
            }
        });
        this.fontTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TextActivity.this.formatPanel.setVisibility(View.GONE);
                TextActivity.this.fontList.setVisibility(View.VISIBLE);
                TextActivity.this.colorGrid.setVisibility(View.GONE);
                TextActivity.this.shaderPanel.setVisibility(View.GONE);
            }
        });
        // The shader tab reveals shaderPanel, which holds the shader grid and the set buttons.
        this.shaderTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TextActivity.this.formatPanel.setVisibility(View.GONE);
                TextActivity.this.fontList.setVisibility(View.GONE);
                TextActivity.this.colorGrid.setVisibility(View.GONE);
                TextActivity.this.shaderPanel.setVisibility(View.VISIBLE);
            }
        });
        this.colorTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TextActivity.this.formatPanel.setVisibility(View.GONE);
                TextActivity.this.fontList.setVisibility(View.GONE);
                TextActivity.this.colorGrid.setVisibility(View.VISIBLE);
                TextActivity.this.shaderPanel.setVisibility(View.GONE);
            }
        });
    }

    class ColorItemClickListener implements AdapterView.OnItemClickListener {
        final TextActivity owner;

        ColorItemClickListener(TextActivity owner) {
            this.owner = owner;
        }

        /**
         * Positions 0 to 7 map straight into presetColors; for example, position 2 gives #FFC300.
         * Position 8 is the ninth swatch. The shader is cleared so that the chosen color becomes
         * visible.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The last swatch opens the custom color picker
            if (position == 8) {
                TextActivity.this.showColorPicker();
                return;
            }
            TextActivity.this.spacedTextView.getPaint().setShader(null);
            TextActivity.this.spacedTextView.setTextColor(TextActivity.this.presetColors[position]);
        }
    }

    class FontItemClickListener implements AdapterView.OnItemClickListener {
        final TextActivity owner;

        FontItemClickListener(TextActivity owner) {
            this.owner = owner;
        }

        /**
         * Each branch loads the asset named at the same index in fontFiles; any position above 21
         * changes nothing.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "a.ttf"));
            } else if (position == 1) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "b.ttf"));
            } else if (position == 2) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "c.ttf"));
            } else if (position == 3) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "d.TTF"));
            } else if (position == 4) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "e.TTF"));
            } else if (position == 5) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "g.TTF"));
            } else if (position == 6) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "h.TTF"));
            } else if (position == 7) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "i.TTF"));
            } else if (position == 8) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "j.TTF"));
            } else if (position == 9) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "k.TTF"));
            } else if (position == 10) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "l.TTF"));
            } else if (position == 11) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "m.TTF"));
            } else if (position == 12) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "n.OTF"));
            } else if (position == 13) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "o.TTF"));
            }
            else if (position == 14) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "fofbb_reg.otf"));
            }
            else if (position == 15) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "font20.ttf"));
            }
            else if (position == 16) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "Wedgie Regular.ttf"));
            }
            else if (position == 17) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "ReliefGrotesk.ttf"));
            }
            else if (position == 18) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "Alpenkreuzer.ttf"));
            }
            else if (position == 19) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "barbatrick.ttf"));
            }
            else if (position == 20) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "Big Lou.ttf"));
            }
            else if (position == 21) {
                TextActivity.this.spacedTextView.setTypeface(Typeface.createFromAsset(this.owner.getAssets(), "ENDEAVOURFOREVER.TTF"));
            }
        }
    }

    class SecondShaderSetListener implements OnClickListener {
        SecondShaderSetListener() {
        }

        /**
         * Mode 1 and the second set are swapped in together, so taps decode from the thumbnails on
         * show.
         */
        public void onClick(View v) {
            TextActivity.this.shaderMode = 1;
            TextActivity.this.shaderAdapter = new ShaderAdapter(TextActivity.this.getApplicationContext(), TextActivity.shaderIdsSecond);
            TextActivity.this.shaderGrid.setAdapter(TextActivity.this.shaderAdapter);
        }
    }

    class FirstShaderSetListener implements OnClickListener {
        FirstShaderSetListener() {
        }

        public void onClick(View v) {
            TextActivity.this.shaderMode = 0;
            TextActivity.this.shaderAdapter = new ShaderAdapter(TextActivity.this.getApplicationContext(), TextActivity.shaderIdsFirst);
            TextActivity.this.shaderGrid.setAdapter(TextActivity.this.shaderAdapter);
        }
    }

    class ShaderItemClickListener implements AdapterView.OnItemClickListener {
        ShaderItemClickListener() {
        }

        /**
         * The tapped position indexes the array chosen by shaderMode. The decoded bitmap is
         * mirrored in both directions so that it tiles across the glyphs.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (TextActivity.this.shaderMode == 0) {
                TextActivity.this.shaderBitmap = BitmapFactory.decodeResource(TextActivity.this.getResources(), TextActivity.shaderIdsFirst[position]);
            } else if (TextActivity.this.shaderMode == 1){
                TextActivity.this.shaderBitmap = BitmapFactory.decodeResource(TextActivity.this.getResources(), TextActivity.shaderIdsSecond[position]);
            }
            else if (TextActivity.this.shaderMode == 2) {
                TextActivity.this.shaderBitmap = BitmapFactory.decodeResource(TextActivity.this.getResources(), TextActivity.shaderIdsThird[position]);
            }
            TextActivity.this.spacedTextView.getPaint().setShader(new BitmapShader(TextActivity.this.shaderBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
            // Changing the Paint's shader does not redraw the view by itself, so the view is
            // invalidated.
            TextActivity.this.spacedTextView.invalidate();
        }
    }

    class ShadowYSeekListener implements OnSeekBarChangeListener {
        ShadowYSeekListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Each shadow control stores its own value and then resends all four, because
            // setShadowLayer sets the radius, both offsets and the color in one call.
            TextActivity.this.shadowY = progress;
            TextActivity.this.spacedTextView.setShadowLayer(TextActivity.this.shadowRadius, TextActivity.this.shadowX, TextActivity.this.shadowY, TextActivity.this.shadowColor);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class ShadowXSeekListener implements OnSeekBarChangeListener {
        ShadowXSeekListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Same pattern for the horizontal offset: the seek bar's progress is used directly as
            // the offset.
            TextActivity.this.shadowX = progress;
            TextActivity.this.spacedTextView.setShadowLayer(TextActivity.this.shadowRadius, TextActivity.this.shadowX, TextActivity.this.shadowY, TextActivity.this.shadowColor);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class ShadowRadiusSeekListener implements OnSeekBarChangeListener {
        ShadowRadiusSeekListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The progress is used unchanged as the blur radius.
            TextActivity.this.shadowRadius = progress;
            TextActivity.this.spacedTextView.setShadowLayer(TextActivity.this.shadowRadius, TextActivity.this.shadowX, TextActivity.this.shadowY, TextActivity.this.shadowColor);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }


    class ShadowColorClickListener implements OnClickListener {


        class ColorOkListener implements ColorPickerClickListener {
            ColorOkListener() {
            }

            public void onClick(DialogInterface dialogInterface, int which, Integer[] namedColors) {
                // The int handed to the picker's positive-button callback is stored as the shadow
                // color. The shadow is then redrawn with the other stored values.
                TextActivity.this.shadowColor = which;
                TextActivity.this.spacedTextView.setShadowLayer( TextActivity.this.shadowRadius, TextActivity.this.shadowX, TextActivity.this.shadowY, TextActivity.this.shadowColor);
            }
        }

        class ColorCancelListener implements DialogInterface.OnClickListener {
            ColorCancelListener() {
            }

            public void onClick(DialogInterface dialog, int which) {
            }
        }

        /**
         * The live-change and selection callbacks are empty, so the shadow changes only when Ok is
         * pressed.
         */
        class ColorSelectedHandler implements OnColorSelectedListener {
            ColorSelectedHandler() {
            }

            public void onColorSelected(int color) {
            }
        }

        class ColorChangedHandler implements OnColorChangedListener {
            ColorChangedHandler() {
            }

            public void onColorChanged(int newColor) {
            }
        }

        ShadowColorClickListener() {
        }

        public void onClick(View v) {
            // Builds a flower-wheel picker starting at pickerInitialColor with density 12; Cancel
            // leaves everything as it was.
            ColorPickerDialogBuilder.with(TextActivity.this.context).setTitle("Choose color").initialColor(TextActivity.this.pickerInitialColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorChangedListener( new ColorChangedHandler()).setOnColorSelectedListener(new ColorSelectedHandler()).setPositiveButton("Ok", new ColorOkListener()).setNegativeButton("Cancel", new ColorCancelListener()).build().show();

        }
    }

    class TextSizeSeekListener implements OnSeekBarChangeListener {
        TextSizeSeekListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Sets the size 10 above the progress, in sp, since the one-argument setTextSize is
            // used; progress 20 gives 30 sp.
            TextActivity.this.spacedTextView.setTextSize(progress + 10);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class LetterSpacingSeekListener implements OnSeekBarChangeListener {
        LetterSpacingSeekListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The progress is passed as a float spacing, and SpacedTextView rebuilds its text with
            // scale (progress+1)/10; for example, 4 gives 0.5.
            TextActivity.this.spacedTextView.setLetterSpacing(progress);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Pushes the whole current EditText text on every change, and SpacedTextView rebuilds
            // its spaced text from it.
            TextActivity.this.spacedTextView.setText(TextActivity.this.textInput.getText().toString());
        }
    };
}
