/*
 * Builds a styled text overlay: typing in an EditText is mirrored into a LetterSpacingTextView
 * preview, which four tab panels then restyle through format seek bars, a font grid, a color grid
 * and a texture-shader grid. Each listener writes straight to the preview's view or paint, and
 * shared fields (shadowBlur, shadowX, shadowY, shadowColor, shaderMode, textColor) let one control
 * reapply settings another control set. Tapping the done image rasterizes the preview into an
 * ARGB_8888 bitmap, passes it to Image_Edit_Activity.setPreviewBitmap when the text is not blank,
 * and finishes the activity.
 */
package com.fensanix.dslrblurcamera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fensanix.dslrblurcamera.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is the click listener only for the done image; every other control gets its own
 * inner listener class or anonymous listener.
 */
public class TextActivity extends AppCompatActivity implements OnClickListener {
    /**
     * Textures for shaderMode 0. Each of the three texture arrays holds 12 entries, and
     * ShaderItemListener uses the clicked grid position as the index into whichever array
     * shaderMode selects.
     */
    public static int[] candyShaders = new int[] {
        R.mipmap.g1,
        R.mipmap.g2,
        R.mipmap.g3,
        R.mipmap.g4,
        R.mipmap.g5,
        R.mipmap.g6,
        R.mipmap.g7,
        R.mipmap.g8,
        R.mipmap.g9,
        R.mipmap.g10,
        R.mipmap.g11,
        R.mipmap.g12
    };
    /**
     * Textures for shaderMode 2, shown after the text button is pressed.
     */
    public static int[] textShaders = new int[] {
        R.mipmap.g25,
        R.mipmap.g26,
        R.mipmap.g27,
        R.mipmap.g28,
        R.mipmap.g29,
        R.mipmap.g30,
        R.mipmap.g31,
        R.mipmap.g32,
        R.mipmap.g33,
        R.mipmap.g34,
        R.mipmap.g35,
        R.mipmap.g36
    };
    /**
     * Textures for shaderMode 1, shown after the metal button is pressed.
     */
    public static int[] metalShaders = new int[] {
        R.mipmap.g13,
        R.mipmap.g14,
        R.mipmap.g15,
        R.mipmap.g16,
        R.mipmap.g17,
        R.mipmap.g18,
        R.mipmap.g19,
        R.mipmap.g20,
        R.mipmap.g21,
        R.mipmap.g22,
        R.mipmap.g23,
        R.mipmap.g24
    };
    GridView colorGrid;
    TextView colorTab;
    GridView fontGrid;
    TextView fontsTab;
    TextView formatTab;
    LinearLayout shaderPanel;
    TextView shaderTab;
    private LetterSpacingTextView previewText;
    private Context context;
    ScrollView formatPanel;
    Button candyButton;
    Button metalButton;
    Button textButton;
    private ShaderAdapter shaderAdapter;
    /**
     * Texture most recently decoded by ShaderItemListener; it is replaced on every shader pick and
     * wrapped in a new BitmapShader each time.
     */
    private Bitmap shaderBitmap;
    GridView shaderGrid;
    ImageView doneButton;
    /**
     * Chooses which texture array ShaderItemListener indexes: 0 candy, 1 metal, 2 text. The
     * default 0 matches the candy adapter installed in onCreate, and each category button sets
     * this together with the grid's adapter, so a clicked position always indexes the array on
     * screen.
     */
    int shaderMode;
    private LinearLayout shadowColorRow;
    SeekBar sizeBar;
    SeekBar letterSpacingBar;
    SeekBar shadowBlurBar;
    SeekBar shadowXBar;
    SeekBar shadowYBar;
    EditText textInput;
    /**
     * Preset text colors; index i pairs with colorIcons[i] for positions 0 to 7 of the color grid.
     */
    private int[] presetColors;
    /**
     * Asset paths handed to Typeface.createFromAsset; each name, including the case of its
     * extension, must match an asset file exactly.
     */
    private final String[] fontFiles;
    private final int[] colorIcons;
    /**
     * Current shadow radius and offsets, kept so any shadow control can reapply the whole shadow
     * layer. All start at 0, and a radius of 0 removes the shadow layer, so no shadow appears
     * until the blur bar moves above 0.
     */
    int shadowBlur,shadowX,shadowY;

    /**
     * Opens an AmbilWarna dialog seeded with textColor; cancel changes nothing, while OK applies
     * the new color and stores it as the next starting color.
     */
    public void showColorPicker(){
        AmbilWarnaDialog ambilWarnaDialog =
                new AmbilWarnaDialog(this, textColor,
                        new AmbilWarnaDialog.OnAmbilWarnaListener() {
                            @Override
                            public void onCancel(AmbilWarnaDialog dialog) {
                            }
                            @Override
                            public void onOk(AmbilWarnaDialog dialog, int newColor) {
                                // A shader on the paint overrides the text color, so the texture
                                // must be cleared before the chosen color can show.
                                previewText.getPaint().setShader(null);
                                previewText.setTextColor(newColor);
                                textColor = newColor;
                            }
                        });
        ambilWarnaDialog.show();
    }

    /**
     * Color used by every setShadowLayer call; it is changed only by the OK button of the shadow
     * color picker.
     */
    private int shadowColor;
    /**
     * Starting color for the shadow color picker dialog.
     */
    private int shadowColorPick;

    /**
     * Seeds the AmbilWarna picker; only that picker's OK updates it, so preset grid colors do not.
     */
    int textColor=Color.RED;

    public TextActivity() {
        // Eight preset colors, one for each of the first eight color grid cells.
        presetColors = new int[]{Color.parseColor("#0084FF"),Color.parseColor("#20CEF5"),Color.parseColor("#FFC300"),Color.parseColor("#FA3C4C"),Color.parseColor("#019587"),Color.parseColor("#13CF13"),Color.parseColor("#FF7E29"),Color.parseColor("#E68585")};
        // Nine icons: the first eight pair with presetColors by index, and the ninth, at position
        // 8, is the swatch that opens the free color picker.
        colorIcons = new int[]{R.mipmap.color1,R.mipmap.color2,R.mipmap.color3,R.mipmap.color4,R.mipmap.color5,R.mipmap.color6,R.mipmap.color7,R.mipmap.color8,R.mipmap.color};
        fontFiles = new String[]{"a.ttf","b.ttf","c.ttf","d.TTF","e.TTF","g.TTF","h.TTF","i.TTF","j.TTF","k.TTF","l.TTF","m.TTF","n.OTF","o.TTF","fofbb_reg.otf","font20.ttf","Wedgie Regular.ttf","ReliefGrotesk.ttf","Alpenkreuzer.ttf","barbatrick.ttf","Big Lou.ttf","ENDEAVOURFOREVER.TTF"};
        shadowColor = Color.WHITE;
        shadowColorPick = Color.WHITE;
    }

    /**
     * Handles only the done image: it exports the preview if it has visible text, then always
     * closes the activity.
     */
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.imgdone:

                // Text that is empty or only whitespace skips the export, so no blank overlay is
                // handed on.
                if ((previewText.getText()!=null) && (previewText.getText().toString().trim().length()>0)){

                    // The bitmap matches the preview's current on-screen size, so the overlay
                    // holds exactly what the user sees, including the typeface, shader, shadow and
                    // letter spacing.
                    Bitmap overlay = Bitmap.createBitmap(previewText.getWidth() , previewText.getHeight() , Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(overlay);
                    previewText.draw(canvas);


                    Image_Edit_Activity.setPreviewBitmap(overlay);
                }

                // Runs whether or not a bitmap was exported, so tapping done with blank text
                // simply leaves.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textactivity);
        // Kept so inner listeners, such as the shadow color dialog builder, have an activity
        // context.
        context = this;
        ActionBar ab = getSupportActionBar();
        getSupportActionBar().hide();
        doneButton= (ImageView)findViewById(R.id.imgdone);
        doneButton.setOnClickListener(this);

        assert ab != null;
        textInput = (EditText) findViewById(R.id.txtContent);
        // textWatcher is a field initializer and runs during construction, so it already exists
        // when onCreate registers it here.
        textInput.addTextChangedListener(textWatcher);
        previewText = (LetterSpacingTextView) findViewById(R.id.txtPreview);

        formatPanel = (ScrollView) findViewById(R.id.FontFormate);
        formatTab = (TextView) findViewById(R.id.btnFormat);
        fontsTab = (TextView) findViewById(R.id.btnFonts);
        shaderTab = (TextView) findViewById(R.id.btnShader);
        colorTab = (TextView) findViewById(R.id.btnColor);
        letterSpacingBar = (SeekBar) findViewById(R.id.seekbar1);
        letterSpacingBar.setOnSeekBarChangeListener(new LetterSpacingListener());

        sizeBar = (SeekBar) findViewById(R.id.sb_size);
        // The progress is set before the listener is attached, so this initial 20 does not trigger
        // a text size change; the size first changes when the bar moves.
        sizeBar.setProgress(20);
        sizeBar.setOnSeekBarChangeListener(new TextSizeListener());

        shadowColorRow = (LinearLayout) findViewById(R.id.shadowcolor);
        // Tapping the shadow color row opens the flower-wheel picker.
        shadowColorRow.setOnClickListener(new ShadowColorListener());
        shadowBlurBar = (SeekBar) findViewById(R.id.shadowblur);
        shadowBlurBar.setOnSeekBarChangeListener(new ShadowBlurListener());
        shadowXBar = (SeekBar) findViewById(R.id.shadowx);
        shadowXBar.setOnSeekBarChangeListener(new ShadowXListener());
        shadowYBar = (SeekBar) findViewById(R.id.shadowy);
        shadowYBar.setOnSeekBarChangeListener(new ShadowYListener());

        fontGrid= (GridView)findViewById(R.id.lstFonts1);
        // The activity is passed both as the source of the layout inflater and as the context
        // whose assets hold the font files.
        fontGrid.setAdapter(new FontAdapter(this, this, fontFiles));
        fontGrid.setOnItemClickListener(new FontItemListener(this));
        colorGrid = (GridView) findViewById(R.id.gridview_color);
        // The color grid reuses ShaderAdapter because it only needs one image per cell; it shows
        // the nine colorIcons.
        colorGrid.setAdapter(new ShaderAdapter(this.getApplicationContext(), colorIcons));
        colorGrid.setOnItemClickListener(new ColorGridListener(this) );
        shaderPanel = (LinearLayout) findViewById(R.id.shader_layout);
        shaderGrid = (GridView) findViewById(R.id.gridview_shader);
        // Starts on the candy textures, matching the default shaderMode 0.
        shaderAdapter = new ShaderAdapter(this.getApplicationContext(), candyShaders);
        shaderGrid.setAdapter(shaderAdapter);
        shaderGrid.setOnItemClickListener(new ShaderItemListener());
        candyButton = (Button) findViewById(R.id.candy);
        candyButton.setOnClickListener(new CandyButtonListener());
        metalButton = (Button) findViewById(R.id.metal);
        metalButton.setOnClickListener(new MetalButtonListener());
        textButton = (Button) findViewById(R.id.text);
        // Switches to the text textures; the mode and the adapter change together so
        // ShaderItemListener indexes textShaders.
        textButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                shaderMode = 2;
                shaderAdapter = new ShaderAdapter(getApplicationContext(), textShaders);
                shaderGrid.setAdapter(shaderAdapter);
            }
        });

        // Each of the four tab listeners makes its own panel visible and hides the other three, so
        // exactly one panel shows after any tab tap.
        formatTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                formatPanel.setVisibility(View.VISIBLE);
                fontGrid.setVisibility(View.GONE);
                colorGrid.setVisibility(View.GONE);
                shaderPanel.setVisibility(View.GONE);
            }
        });

        fontsTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                formatPanel.setVisibility(View.GONE);
                fontGrid.setVisibility(View.VISIBLE);
                colorGrid.setVisibility(View.GONE);
                shaderPanel.setVisibility(View.GONE);
            }
        });
        shaderTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                formatPanel.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                colorGrid.setVisibility(View.GONE);
                shaderPanel.setVisibility(View.VISIBLE);
            }
        });
        colorTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                formatPanel.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                colorGrid.setVisibility(View.VISIBLE);
                shaderPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps the preview in step with the input on every edit; only onTextChanged does work.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Copies the whole input text rather than the changed span, so the preview always
            // equals the EditText contents.
            TextActivity.this.previewText.setText(TextActivity.this.textInput.getText().toString());
        }
    };

    /**
     * Builds one cell per font file, showing a sample word in that font so the user can compare
     * faces.
     */
    public class FontAdapter extends BaseAdapter {
        final TextActivity activity;
        Context context;
        String[] font;

        public FontAdapter(TextActivity activity, Context c, String[] font) {
            this.activity = activity;
            this.context = c;
            this.font = font;
        }

        public int getCount() {
            return font.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder"})
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            View vi = inflater.inflate(R.layout.spinner1, parent, false);
            TextView fontLabel = (TextView) vi.findViewById(R.id.textViewFont);
            fontLabel.setText(this.font[position]);
            fontLabel.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.font[position]));
            fontLabel.setText("Text");
            return vi;
        }
    }

    /**
     * Applies the clicked texture as a BitmapShader on the preview's paint, taking the texture
     * from the array that shaderMode selects.
     */
    class ShaderItemListener implements OnItemClickListener {
        ShaderItemListener() {
        }

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
            if (TextActivity.this.shaderMode == 0) {
                // The position indexes the same array the shader grid is showing, because each
                // category button sets shaderMode and the adapter together.
                TextActivity.this.shaderBitmap = BitmapFactory.decodeResource(TextActivity.this.getResources(), TextActivity.candyShaders[position]);
            } else if (TextActivity.this.shaderMode == 1) {
                TextActivity.this.shaderBitmap = BitmapFactory.decodeResource(TextActivity.this.getResources(), TextActivity.metalShaders[position]);
            } else if (TextActivity.this.shaderMode == 2) {
                TextActivity.this.shaderBitmap = BitmapFactory.decodeResource(TextActivity.this.getResources(), TextActivity.textShaders[position]);
            }
            // MIRROR tiling repeats the texture flipped at each edge, so text larger than the
            // bitmap stays covered. The shader stays on the paint until a chosen color clears it.
            TextActivity.this.previewText.getPaint().setShader(new BitmapShader(TextActivity.this.shaderBitmap, TileMode.MIRROR, TileMode.MIRROR));
            // Changing the paint's shader directly does not request a redraw, so the preview is
            // invalidated to show the texture.
            TextActivity.this.previewText.invalidate();
        }
    }

    /**
     * Opens a flower-wheel color picker for the shadow; only the OK button changes the shadow,
     * while live changes, selections and cancel do nothing.
     */
    class ShadowColorListener implements OnClickListener {
        ShadowColorListener(){}

        public void onClick(View v) {
            // The dialog starts at shadowColorPick with wheel density 12, and its button callbacks
            // are the inner classes below.
            ColorPickerDialogBuilder.with(TextActivity.this.context)
                    .setTitle("Choose color")
                    .initialColor(TextActivity.this.shadowColorPick)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorChangedListener(new ColorChangedListener())
                    .setOnColorSelectedListener(new ColorSelectedListener())
                    .setPositiveButton("Ok", new OkClickListener())
                    .setNegativeButton("Cancel", new CancelClickListener())
                    .build()
                    .show();
        }

        /**
         * Wheel movements are ignored, so the shadow stays unchanged until OK is pressed.
         */
        class ColorChangedListener implements OnColorChangedListener {
            ColorChangedListener() {
            }

            public void onColorChanged(int newColor) {
            }
        }

        /**
         * Tapping a color only highlights it in the dialog; the shadow still waits for OK.
         */
        class ColorSelectedListener implements OnColorSelectedListener {
            ColorSelectedListener() {
            }

            public void onColorSelected(int newColor) {
            }
        }

        /**
         * Stores the chosen color and reapplies the shadow layer with the current blur and
         * offsets, so earlier slider settings are kept.
         */
        class OkClickListener implements ColorPickerClickListener {
            OkClickListener() {
            }

            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                TextActivity.this.shadowColor = selectedColor;
                TextActivity.this.previewText.setShadowLayer(TextActivity.this.shadowBlur, TextActivity.this.shadowX, TextActivity.this.shadowY, TextActivity.this.shadowColor);
            }
        }

        /**
         * Cancelling closes the dialog and leaves shadowColor and the preview unchanged.
         */
        class CancelClickListener implements DialogInterface.OnClickListener {
            CancelClickListener() {
            }


            public void onClick(DialogInterface dialog, int which) {
            }
        }
    }

    /**
     * Passes the raw seek bar progress to the preview's setLetterSpacing without scaling.
     */
    class LetterSpacingListener implements SeekBar.OnSeekBarChangeListener {
        LetterSpacingListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TextActivity.this.previewText.setLetterSpacing(progress);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Sets the text size to progress plus 10, in sp since setTextSize(float) uses that unit, so
     * the smallest size is 10. For example, progress 0 gives 10 and progress 20 gives 30.
     */
    class TextSizeListener implements SeekBar.OnSeekBarChangeListener {
        TextSizeListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TextActivity.this.previewText.setTextSize(progress + 10);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Stores the blur radius and reapplies the full shadow layer with the current offsets and
     * color; a radius of 0 removes the shadow.
     */
    class ShadowBlurListener implements SeekBar.OnSeekBarChangeListener {
        ShadowBlurListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TextActivity.this.shadowBlur = progress;
            TextActivity.this.previewText.setShadowLayer(TextActivity.this.shadowBlur, TextActivity.this.shadowX, TextActivity.this.shadowY, TextActivity.this.shadowColor);


        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Stores the horizontal shadow offset and reapplies the full shadow layer with the current
     * blur, vertical offset and color.
     */
    class ShadowXListener implements SeekBar.OnSeekBarChangeListener {
        ShadowXListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TextActivity.this.shadowX = progress;
            TextActivity.this.previewText.setShadowLayer(TextActivity.this.shadowBlur, TextActivity.this.shadowX, TextActivity.this.shadowY, TextActivity.this.shadowColor);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Stores the vertical shadow offset and reapplies the full shadow layer with the current blur,
     * horizontal offset and color.
     */
    class ShadowYListener implements SeekBar.OnSeekBarChangeListener {
        ShadowYListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TextActivity.this.shadowY = progress;
            TextActivity.this.previewText.setShadowLayer(TextActivity.this.shadowBlur, TextActivity.this.shadowX, TextActivity.this.shadowY, TextActivity.this.shadowColor);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Sets the preview typeface from the font file at the clicked position; the 22 branches cover
     * indexes 0 to 21, one for each entry in fontFiles.
     */
    class FontItemListener implements OnItemClickListener {
        final TextActivity activity;

        FontItemListener(TextActivity activity) {
            this.activity = activity;
        }

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
            // Each branch loads fontFiles[position] from the activity's assets, so the typeface
            // always matches the cell the user tapped.
            if (position == 0) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[0]));
            } else if (position == 1) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[1]));
            } else if (position == 2) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[2]));
            } else if (position == 3) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[3]));
            } else if (position == 4) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[4]));
            } else if (position == 5) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[5]));
            } else if (position == 6) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[6]));
            } else if (position == 7) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[7]));
            } else if (position == 8) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[8]));
            } else if (position == 9) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[9]));
            } else if (position == 10) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[10]));
            } else if (position == 11) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[11]));
            } else if (position == 12) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[12]));
            } else if (position == 13) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[13]));
            } else if (position == 14) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[14]));
            } else if (position == 15) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[15]));
            } else if (position == 16) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[16]));
            } else if (position == 17) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[17]));
            } else if (position == 18) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[18]));
            } else if (position == 19) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[19]));
            } else if (position == 20) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[20]));
            } else if (position == 21) {
                TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), TextActivity.this.fontFiles[21]));
            }
        }
    }

    /**
     * Positions 0 to 7 apply a preset color directly, and position 8 opens the AmbilWarna picker.
     */
    class ColorGridListener implements OnItemClickListener {
        final TextActivity activity;

        ColorGridListener(TextActivity activity) {
            this.activity = activity;
        }

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {

            // The last swatch opens the free color picker instead of a preset color
            if (position == 8){

                showColorPicker();
            }else {
                // Any texture shader is removed first, because otherwise it would hide the preset
                // color.
                TextActivity.this.previewText.getPaint().setShader(null);
                // The preset color is applied to the preview, but textColor is left as it was, so
                // the picker still starts from its last color.
                TextActivity.this.previewText.setTextColor(TextActivity.this.presetColors[position]);

            }

        }


    }

    /**
     * Switches the shader grid to the metal textures and sets shaderMode to 1 at the same time, so
     * clicks index metalShaders.
     */
    class MetalButtonListener implements OnClickListener {
        MetalButtonListener() {
        }

        public void onClick(View v) {
            TextActivity.this.shaderMode = 1;
            TextActivity.this.shaderAdapter = new ShaderAdapter(TextActivity.this.getApplicationContext(), TextActivity.metalShaders);
            TextActivity.this.shaderGrid.setAdapter(TextActivity.this.shaderAdapter);
        }
    }

    /**
     * Switches the shader grid back to the candy textures and sets shaderMode to 0, the same state
     * onCreate sets up.
     */
    class CandyButtonListener implements OnClickListener {
        CandyButtonListener() {
        }

        public void onClick(View v) {
            TextActivity.this.shaderMode = 0;
            TextActivity.this.shaderAdapter = new ShaderAdapter(TextActivity.this.getApplicationContext(), TextActivity.candyShaders);
            TextActivity.this.shaderGrid.setAdapter(TextActivity.this.shaderAdapter);
        }
    }
}
